package es.zenvivex.laligatvott.common.helpers

class BuildEnvironment {
    companion object {
        /**
         * Compares two fixed strings, so the result never changes at runtime.
         */
        fun isDevBuild(): Boolean {
            // The environment name is fixed when the app is built
            return "pro" == "dev"
        }
    }
}
