/*
 * Turns an exception and an optional error-code source into a flat array of event parameter keys
 * and values. The exception name and message are always included, the printed stack trace only
 * when non-empty, and the error code only when a source is given.
 */
package com.welsavel.ignite.authenticator.utils.events;

import android.text.TextUtils;
import android.util.Pair;

import com.welsavel.ignite.authenticator.events.ErrorCodeSource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public final class ErrorParamsBuilder {

    // Flattens the error details into alternating key/value entries
    public static Object[] buildErrorParams(Exception exception, ErrorCodeSource errorCodeSource) {
        ArrayList<Pair<String, Object>> errors = new ArrayList<>(3);
        errors.add(new Pair<>("exception_name", exception.getClass().getSimpleName()));
        // getMessage may return null, and the value is stored as it is.
        errors.add(new Pair<>("description", exception.getMessage()));

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        String stackTrace = sw.getBuffer().toString();
        if (!TextUtils.isEmpty(stackTrace)) {
            errors.add(new Pair<>("stack_trace", stackTrace));
        }

        if (errorCodeSource != null) {
            errors.add(new Pair<>("error_code", errorCodeSource.getErrorCode()));
        }

        // Keys land at even indexes and values at the following odd ones: with a stack trace and
        // an error code, the four pairs give eight entries, running from exception_name and its
        // simple name to error_code and its code.
        Object[] errorParams = new Object[errors.size() * 2];
        int i = 0;
        int j = 1;
        int k = 0;
        while (k < errors.size()) {
            Pair<String, Object> error = errors.get(k);
            errorParams[i] = error.first;
            errorParams[j] = error.second;
            i += 2;
            j += 2;
            k++;
        }
        return errorParams;
    }
}
