// Stand-in for the host framework: how a getter is presented; read by G2sPresentation.
package uber.prime.radblue.common.gui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AnnotationPresentation {
    String name();

    int displayIndex() default 0;

    int columnIndex() default -1;

    boolean pullUp() default false;

    Class<?> customClass() default Object.class;

    boolean isEditable() default false;

    String defaultValue() default "";

    String editor() default "";

    boolean initialTableColumn() default true;
}
