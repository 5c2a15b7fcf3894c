/*
 * Small RxJava helpers: shared no-op actions, an adapter between consumer shapes, and observers
 * that do nothing but log. Each logging factory takes a phrase naming the operation and puts it
 * into Timber messages. Errors are logged at error level and every other signal at verbose level.
 * The observers are built on RxJava's callback observer classes, so subscribing one just runs
 * these logging lambdas.
 */
package com.telmetec.commons.utils;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

import java.util.Map;

import timber.log.Timber;

public class FunctionUtils {

    /**
     * No-op runnable which does nothing
     */
    public static final Runnable NO_ACTION = () -> {
    };

    /**
     * No-op rx action which does nothing
     */
    public static final Action NO_ACTION_RX = () -> {
    };

    /**
     * Splits each map entry into its key and value and passes them to the two-argument consumer,
     * so a BiConsumer can be applied to entrySet items.
     */
    public static <S1, S2> Consumer<Map.Entry<S1, S2>> consumer(BiConsumer<S1, S2> consumer) {
        return entry -> consumer.accept(entry.getKey(), entry.getValue());
    }

    public static <T> Consumer<T> emptyConsumer() {
        return o -> {
            // do nothing
        };
    }

    /**
     * The phrase follows "Error while", so "saving settings" logs "Error while saving settings" on
     * failure and "saving settings performed successfully" on completion.
     */
    public static CompletableObserver loggingCompletableObserver(String message) {
        return new CallbackCompletableObserver(
                e -> Timber.e(e, "Error while %s", message),
                () -> Timber.v("%s performed successfully", message)
        );
    }

    /**
     * Errors are logged as above, but completion is silent because NO_ACTION_RX is the completion
     * callback.
     */
    public static CompletableObserver errorLoggingCompletableObserver(String message) {
        return new CallbackCompletableObserver(
                e -> Timber.e(e, "Error while %s", message),
                NO_ACTION_RX
        );
    }

    /**
     * Each of the three Maybe outcomes is logged: success with its value, error, or empty
     * completion.
     */
    public static <T> MaybeObserver<T> loggingMaybeObserver(String message) {
        return new MaybeCallbackObserver<>(
                o -> Timber.v("onSuccess %s, result = %s", message, o),
                e -> Timber.e(e, "Error while %s", message),
                () -> Timber.v("no result for %s", message)
        );
    }

    public static <T> SingleObserver<T> loggingSingleObserver(String message) {
        return new ConsumerSingleObserver<>(
                o -> Timber.v("onSuccess %s, result = %s", message, o),
                e -> Timber.e(e, "Error while %s", message)
        );
    }

    /**
     * The onSubscribe callback is empty, so subscribing starts no extra work.
     */
    public static <T> Observer<T> loggingObserver(String message) {
        return new LambdaObserver<>(
                o -> Timber.v("onNext %s, value = %s", message, o),
                e -> Timber.e(e, "Error while %s", message),
                () -> Timber.v("onComplete %s", message),
                Functions.emptyConsumer()
        );
    }

}
