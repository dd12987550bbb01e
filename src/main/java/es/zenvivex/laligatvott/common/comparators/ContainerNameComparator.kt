/*
 * Sorts containers by their names string with accents removed: each string is NFD-decomposed so
 * marks split from letters, the combining marks are deleted (é compares as e), and the results use
 * plain, case-sensitive String ordering.
 */
package es.zenvivex.laligatvott.common.comparators

import es.zenvivex.laligatvott.common.models.entities.Container
import java.text.Normalizer

/**
 * Orders containers by [Container.namesString], ignoring diacritical marks.
 */
internal class ContainerNameComparator : Comparator<Container> {
    override fun compare(container: Container, t1: Container): Int {
        val s1 = Normalizer.normalize(container.getNamesString(), Normalizer.Form.NFD)
        val key = s1.replace("[\\p{InCombiningDiacriticalMarks}]".toRegex(), "")

        val s2 = Normalizer.normalize(t1.getNamesString(), Normalizer.Form.NFD)
        val other =
            s2.replace("[\\p{InCombiningDiacriticalMarks}]".toRegex(), "")
        return key.compareTo(other)
    }
}
