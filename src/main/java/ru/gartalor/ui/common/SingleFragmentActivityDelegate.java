/*
 * Hosts exactly one fragment at a time in the activity's R.id.container view. The fragment class
 * and its arguments come either from the launching intent's extras under KEY_FRAGMENT_CLASS and
 * KEY_FRAGMENT_ARGS or from direct launchFragment calls. Each launch builds a fresh instance on
 * the caller's thread, attaches the arguments, then passes the fragment transaction to the
 * executor taken from the BaseActivity. Untagged launches that are not stacked clear the whole
 * back stack first, while stacked launches push the fragment with slide animations. Back presses
 * are forwarded to the visible fragment when it implements BackButtonAware.
 */
package ru.gartalor.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import ru.gartalor.R;

import timber.log.Timber;

/**
 * Использовать в любой активити, которая содержит
 * в качестве основного контента (ContentView) всего лишь один Fragment
 */
public class SingleFragmentActivityDelegate {

    /**
     * Intent extra holding the fragment's Class as a Serializable; whether it is present decides
     * isAutolaunch.
     */
    public static final String KEY_FRAGMENT_CLASS = "FRAGMENT";
    public static final String KEY_FRAGMENT_ARGS = "ARGS";
    /**
     * Tag given to every fragment placed by showTopLevelFragment.
     */
    public static final String FRAGMENT_TAG = "container";

    private final FragmentActivity activity;
    /**
     * Every transaction and back-stack pop of this delegate runs inside a task given to this
     * executor, not directly on the caller.
     */
    private final ActivityStateAwareExecutor stateAwareExecutor;

    public SingleFragmentActivityDelegate(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.stateAwareExecutor = baseActivity.getStateAwareExecutor();
    }

    /**
     * Does nothing when the intent has no class extra. A missing args extra gives the fragment
     * null arguments, and the launch always takes the untagged, unstacked path.
     */
    public void launchFragmentFromIntent() {
        Class fragmentClass = getFragmentClass();
        if (fragmentClass != null) {
            Bundle fragmentArgs = activity.getIntent().getBundleExtra(KEY_FRAGMENT_ARGS);
            launchFragment(fragmentClass, fragmentArgs, false);
        }
    }

    private Class getFragmentClass() {
        Serializable extra = activity
                .getIntent()
                .getSerializableExtra(KEY_FRAGMENT_CLASS);

        // Null when the extra is absent; a Serializable that is not a Class throws
        // ClassCastException here.
        return (Class) extra;
    }

    public void launchFragment(Class<? extends Fragment> clazz,
                               Bundle fragmentArgs,
                               boolean addToStack,
                               String tagToSet) {
        // Instantiation happens before the executor task, so a constructor failure reaches the
        // caller at once rather than inside the task.
        Fragment fragment = createNewInstance(clazz, fragmentArgs);

        stateAwareExecutor.execute(() -> {
            if (addToStack) {
                showFragmentOnTopOfPrevious(fragment, tagToSet);
            }
            else {
                // A tagged replace keeps existing back-stack entries, unlike the untagged path,
                // which clears them.
                if (tagToSet != null) {
                    activity
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, fragment, tagToSet)
                            .commitAllowingStateLoss();
                }
                else {
                    showTopLevelFragment(fragment);
                }
            }
        });
    }

    /**
     * Logs, then delegates with a null tag, so addToStack false always ends in
     * showTopLevelFragment.
     */
    public void launchFragment(Class<? extends Fragment> clazz,
                               Bundle fragmentArgs,
                               boolean addToStack) {
        Timber.d("Launching fragment %s, args %s, addToBackStack=%b", clazz, fragmentArgs, addToStack);
        launchFragment(clazz, fragmentArgs, addToStack, null);
    }

    private Fragment createNewInstance(Class fragmentClass, Bundle fragmentArgs) {
        Fragment newInstance = createNewInstanceSafe(fragmentClass);
        newInstance.setArguments(fragmentArgs);
        return newInstance;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; its two checked failures are
     * rethrown unchecked, and a non-Fragment class fails the cast.
     */
    private Fragment createNewInstanceSafe(Class fragmentClass) {
        try {
            return (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Заменяет фрагмент верхнего уровня
     */
    private void showTopLevelFragment(Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();

        // The count is read once, and each immediate pop removes one entry synchronously; for
        // example, 3 entries give three pops and an empty stack before the replace.
        int backStackCount = manager.getBackStackEntryCount();
        // Удаление всех фрагментов из back stack
        for (int i = 0; i < backStackCount; ++i) {
            manager.popBackStackImmediate();
        }

        manager
                .beginTransaction()
                .replace(R.id.container, fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private void showFragmentOnTopOfPrevious(Fragment newFragment, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();

        // With a null tag nothing is popped. With a tag already on screen, the topmost back-stack
        // entry is popped first so the same screen is not stacked twice.
        Fragment previousFragment = tag == null
                ? null
                : manager.findFragmentByTag(tag);
        if (previousFragment != null) {
            manager.popBackStackImmediate();
        }
        // Animations are given as enter, exit, pop-enter, pop-exit; the entry is pushed without a
        // back-stack name.
        manager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, newFragment, tag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * True only when the visible fragment is BackButtonAware and its onBackButton returns true;
     * false otherwise, including when no fragment is visible.
     */
    public boolean doOnBackPressed() {
        Fragment fragment = getFragment();
        if (fragment instanceof BackButtonAware)
            return ((BackButtonAware) fragment).onBackButton();

        return false;
    }

    public Fragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Returns the first visible fragment in the manager's list order, skipping null slots.
        for (Fragment f : manager.getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }

        return null;
    }

    /**
     * Schedules the pop asynchronously, whereas closeCurrentTopFragment pops immediately inside
     * its task.
     */
    public void popCurrentFragment() {
        stateAwareExecutor.execute(() ->
                activity.getSupportFragmentManager().popBackStack());
    }

    public void hideTopFragments() {
        stateAwareExecutor.execute(() -> {
            FragmentManager manager = activity.getSupportFragmentManager();

            // The count is re-read after each pop, so the loop ends only when every stacked entry
            // is gone.
            while (manager.getBackStackEntryCount() > 0) {
                manager.popBackStackImmediate();
            }
        });
    }

    public void closeCurrentTopFragment() {
        stateAwareExecutor.execute(() ->
                activity.getSupportFragmentManager().popBackStackImmediate());
    }

    /**
     * True exactly when launchFragmentFromIntent would launch something.
     */
    public boolean isAutolaunch() {
        return getFragmentClass() != null;
    }
}
