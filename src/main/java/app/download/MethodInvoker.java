/*
 * Calls a reflected method with arguments given as name/value pairs. The constructor indexes the
 * parameter specs by name and allocates one argument array that every call reuses. invoke resets
 * each slot to its default, overwrites the slots whose names match, then calls the method.
 */
package app.download;

import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class MethodInvoker {

    final Method method;
    final MethodParam[] paramSpecs;
    final int paramCount;
    final Object[] args;
    final Map<String, MethodParam> paramsByName;

    MethodInvoker(Method mtd, MethodParam[] params) {
        this.method = mtd;
        // A null or empty spec array gives paramCount 0, with args and paramsByName left null;
        // invoke then calls the method with no arguments.
        this.paramCount = params == null ? 0 : params.length;
        this.paramSpecs = params;

        if (paramCount > 0) {

            Map<String, MethodParam> cachedParams = new HashMap<>(paramCount);
            for (MethodParam e : params) {
                // If two specs share a name, the later one wins in the map.
                cachedParams.put(e.name, e);
            }

            this.args = new Object[paramCount];
            this.paramsByName = cachedParams;

        } else {
            this.paramsByName = null;
            this.args = null;
        }
    }

    MethodInvoker(Method mtd) {
        this(mtd, null);
    }


    void invoke(@NonNull Object servant, @NonNull Object... namedArgs) throws IllegalAccessException, InvocationTargetException {
        if (paramCount <= 0) {
            method.invoke(servant);
        } else {

            int l = namedArgs.length;
            // The arguments must alternate name and value, so an odd count is rejected.
            if (l % 2 != 0) {
                throw new RuntimeException("params count must be n*2");
            }

            // Defaults go in first so that a parameter omitted from this call does not keep a
            // value from an earlier call.
            fillDefaults();

            // namedArgs holds name/value pairs
            l >>= 1;
            int i = 0;
            String pName;
            Object pVal;
            MethodParam mp;
            for (; i < l; i++) {
                // Example: ("size", 3, "name", "a") gives l = 2. Pass 0 reads indices 0 and 1, and
                // pass 1 reads 2 and 3. Names with no matching spec are ignored.
                pName = (String) namedArgs[i << 1];
                pVal = namedArgs[(i << 1) + 1];
                mp = paramsByName.get(pName);
                if (mp != null) {
                    args[mp.index] = pVal;
                }
            }

            method.invoke(servant, args);
        }

    }


    void fillDefaults() {
        for (MethodParam mp : paramSpecs) {
            args[mp.index] = mp.defaultValue;
        }
    }


}
