// Stand-in for the host framework: the annotations that describe a device's configuration options.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.enums.SecurityLevel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class OptionGroup {
    private OptionGroup() {
    }

    /** Marks a row of an option table. */
    public interface G2sOptionParameterData {
    }

    /** An option of a device; for a table, each row is a tableEntryClass. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ParameterBlockAnnotation {
        String optionId();

        String paramId();

        String paramName();

        String paramHelp();

        SecurityLevel securityLevel();

        boolean table() default false;

        int minSelections() default 0;

        int maxSelections() default 1;

        Class<?> tableEntryClass() default Object.class;

        boolean noDefaultValuesForTable() default false;
    }

    /** An integer value of an option row. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ParameterBlockIntegerFieldAnnotation {
        String paramId();

        String paramName();

        String paramHelp();

        long minValue();

        long maxValue();
    }

    /** A string value of an option row. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ParameterBlockStringFieldAnnotation {
        String paramId();

        String paramName();

        String paramHelp();

        int minLength() default 0;

        boolean canModLocal() default true;

        boolean canModRemote() default true;

        boolean useCurrentValueForDefaultValue() default false;
    }
}
