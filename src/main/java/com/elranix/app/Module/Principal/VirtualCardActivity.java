/*
 * Reuses the home layout, reads the current orientation and hands it to the card fragment before
 * adding that fragment to the container.
 */
package com.elranix.app.Module.Principal;

import android.content.res.Configuration;
import android.os.Bundle;

import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Module.Principal.Fragments.VirtualCardPrincipalFragment;
import com.elranix.app.R;

/**
 * The member's virtual card, laid out for the current orientation.
 */
public class VirtualCardActivity extends MainActivity {

    public VirtualCardActivity() {
        setActivityLayout(R.layout.principal_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VirtualCardPrincipalFragment fragment = new VirtualCardPrincipalFragment();
        // Read on each onCreate, so when a rotation recreates the activity the value is read
        // again.
        fragment.setPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        setFragment(fragment);
    }
}
