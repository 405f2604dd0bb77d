/*
 * After the base onCreate inflates the layout, it titles the toolbar, sends the profile icon to
 * the profile screen and the menu view to the virtual card, then shows the banner fragment as the
 * container's first entry.
 */
package com.elranix.app.Module.Principal;

import android.os.Bundle;
import android.view.View;

import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Module.Perfil.PerfilActivity;
import com.elranix.app.Module.Principal.Fragments.InicioPrincipalFragment;
import com.elranix.app.R;

/**
 * Home: the shared toolbar over the banner gallery.
 */
public class PrincipalActivity extends MainActivity {

    public PrincipalActivity() {
        setActivityLayout(R.layout.principal_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUi().getTextView(R.id.toolbar_title).setText(getString(R.string.str_home));
        getUi().getImageView(R.id.profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens without finishing home, so back returns here.
                new PerfilActivity().startOf(getSelf());
            }
        });
        getUi().getItemView(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VirtualCardActivity().startOf(getSelf());
            }
        });
        // As the first fragment it is not on the back stack, so back from it finishes this screen.
        setFragment(new InicioPrincipalFragment());
    }
}
