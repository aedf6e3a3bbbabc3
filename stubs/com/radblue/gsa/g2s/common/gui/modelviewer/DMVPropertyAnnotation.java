// Stand-in for the host framework: names a property in the data model viewer.
package com.radblue.gsa.g2s.common.gui.modelviewer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DMVPropertyAnnotation {
    String node();

    String name();
}
