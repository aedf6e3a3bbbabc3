// Stand-in for the host framework: names the G2S command a class reads and writes.
package com.radblue.gsa.g2s.commands.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnnotationGSACommand {
    String frameKey();

    /** The class and command name, such as progressive.setProgressiveAward. */
    String summary();
}
