/*
 * Maps each kind of legal document to the lowercase text that toString returns.
 */
package app.legal

enum class LegalDocumentType(private val type: String) {
    TERMS("terms"),
    PRIVACY("privacy");

    override fun toString(): String {
        return type
    }
}
