/*
 * Double-dispatch hook: an element accepts a visitor, and Util turns one fixed visitor into an Rx
 * Consumer.
 */
package com.telmetec.commons.utils;

import io.reactivex.functions.Consumer;

public interface Visitable<T> {

    void visit(T visitor);

    class Util {
        public static <T> Consumer<Visitable<T>> consumer(final T visitor) {
            return visitable -> visitable.visit(visitor);
        }
    }

}
