/*
 * Reuses the shared toolbar, hiding the profile and notification icons and showing back, then
 * fills the name, e-mail and membership number from the login reply stored in Memory.
 */
package com.elranix.app.Module.Perfil;

import android.os.Bundle;
import android.view.View;

import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Config.Memory;
import com.elranix.app.Module.Inicio.Services.Response.LoginResponse;
import com.elranix.app.R;

/**
 * The signed-in member's profile.
 */
public class PerfilActivity extends MainActivity {

    public PerfilActivity() {
        setActivityLayout(R.layout.perfil_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUi().getTextView(R.id.toolbar_title).setText(getString(R.string.str_profile));
        getUi().getImageView(R.id.profile).setVisibility(View.GONE);
        getUi().getImageView(R.id.notification).setVisibility(View.GONE);
        getUi().getImageView(R.id.back).setVisibility(View.VISIBLE);
        // The back icon runs the same path as the system back key; with no fragment shown, that
        // closes the screen.
        getUi().getImageView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Needs a successful sign-in first, because Memory.getLogin and each nested object are
        // read without null checks.
        LoginResponse.Data data = Memory.getLogin().getData();
        // A missing name part is printed as the text null.
        getUi().getTextView(R.id.name).setText(data.getMember().getFirstName() + " " + data.getMember().getLastNamePaternal());
        getUi().getTextView(R.id.email).setText(data.getUser().getEmail());
        getUi().getTextView(R.id.qrCodeText).setText(data.getMembership().getMembershipNumber());
    }
}
