// Stand-in for the host framework: presents an object as its @AnnotationPresentation getters, in display order.
package uber.prime.radblue.common.gui.annotations;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

public final class AnnotationPresenter {
    private AnnotationPresenter() {
    }

    public static String present(final Object value) {
        if (value instanceof Collection<?> values) {
            StringJoiner joiner = new StringJoiner(", ", "[", "]");
            values.forEach(element -> joiner.add(present(element)));
            return joiner.toString();
        }
        List<Method> getters = new ArrayList<>();
        if (value != null) {
            for (Method method : value.getClass().getMethods()) {
                if (method.isAnnotationPresent(AnnotationPresentation.class) && method.getParameterCount() == 0) {
                    getters.add(method);
                }
            }
        }
        if (getters.isEmpty()) {
            return value instanceof Calendar calendar ? calendar.toInstant().toString() : String.valueOf(value);
        }
        getters.sort(Comparator.comparingInt((Method m) -> m.getAnnotation(AnnotationPresentation.class).displayIndex())
            .thenComparing(Method::getName));
        StringJoiner joiner = new StringJoiner(", ", "{", "}");
        for (Method getter : getters) {
            try {
                joiner.add(getter.getAnnotation(AnnotationPresentation.class).name() + "=" + present(getter.invoke(value)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return joiner.toString();
    }
}
