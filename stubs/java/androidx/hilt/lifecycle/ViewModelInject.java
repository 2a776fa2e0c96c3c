package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ViewModelInject annotation of the retired androidx.hilt:hilt-lifecycle-viewmodel
 * artifact, which no served package carries. It marks the view-model constructor that Hilt builds;
 * the checked-in Dagger component constructs these view models itself, so the annotation only has
 * to exist.
 */
@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
