package org.nordavia.lib.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the library's selector screens: a FragmentActivity with the loading hooks they call once
 * their media list is shown.
 */
public class DMFragmentActivityTemplate extends FragmentActivity {

    /**
     * Ends the loading state after a load delivered. The selectors show no loading indicator of
     * their own, so there is nothing to take down here; subclasses that show one hide it.
     */
    public void finishLoading() {
    }

    /**
     * The same as finishLoading, so a subclass overrides finishLoading to cover both.
     */
    public void hideLoading() {
        finishLoading();
    }
}
