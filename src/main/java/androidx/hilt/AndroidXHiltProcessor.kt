/*
 * Annotation processor that does no work: every round it returns false, claiming no annotations,
 * so other processors still receive them.
 */
package androidx.hilt

import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.element.TypeElement

class AndroidXHiltProcessor : AbstractProcessor() {

    override fun process(annotations: MutableSet<out TypeElement>?, roundEnv: RoundEnvironment?): Boolean {
        return false
    }

}
