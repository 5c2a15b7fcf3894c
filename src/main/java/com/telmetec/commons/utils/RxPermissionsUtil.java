/*
 * Checks Android runtime permissions through ContextCompat and wraps the results in RxJava
 * Singles. Each check runs when the Single is subscribed.
 */
package com.telmetec.commons.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class RxPermissionsUtil {

    /**
     * Emits true only when every permission is granted. An empty array emits true, because all()
     * on an empty stream succeeds.
     */
    public static Single<Boolean> hasAllPermissions(Context cx, String... permissions) {
        return Observable.fromArray(permissions)
                .map(perm -> ContextCompat.checkSelfPermission(cx, perm))
                .all(grantResult -> grantResult == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Each permission becomes an empty Maybe when granted and its own name when not, so the list
     * holds only the missing permissions in input order. An empty array gives an empty list.
     */
    public static Single<List<String>> getNonGrantedPermissions(Context cx, String... permissions) {
        return Observable.fromArray(permissions)
                .flatMapMaybe(perm -> Maybe.just(ContextCompat.checkSelfPermission(cx, perm))
                        .filter(grantResult -> grantResult != PackageManager.PERMISSION_GRANTED)
                        .map(grantResult -> perm)
                )
                .toList();
    }

}
