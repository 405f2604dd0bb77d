/*
 * onViewReady inflates one item per entry in Memory's banner list, loads each image with Glide
 * after passing its URL through Config.toHttps, and adds the items to a ViewFlipper. Tapping an
 * item stops flipping and pushes a detail fragment for that banner through setFragment, so back
 * returns here. A static reference to the live instance lets other code reach startGalery, and
 * onDestroy clears it.
 */
package com.elranix.app.Module.Principal.Fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.elranix.app.Config.Config;
import com.elranix.app.Config.Main.MainFragment;
import com.elranix.app.Config.Memory;
import com.elranix.app.Module.Inicio.Services.Response.BannerResponse;
import com.elranix.app.R;

/**
 * Home: the programme's banners as a gallery that flips by itself; a tap opens the banner.
 */
public class InicioPrincipalFragment extends MainFragment {
    /**
     * Null until the first view is ready and again after destruction, so callers must check it.
     */
    private static InicioPrincipalFragment singleton;
    private ViewFlipper galery;

    /**
     * Container and layout are fixed here because MainActivity.setFragment and onCreateView read
     * them.
     */
    public InicioPrincipalFragment() {
        setViewId(R.id.fragmentPrincipal);
        setLayoutView(R.layout.principal_fragment_inicio);
    }

    public static InicioPrincipalFragment getSingleton() {
        return singleton;
    }

    @Override
    public void onViewReady() {
        // Set here rather than in the constructor, so it only ever points at a fragment whose
        // views exist.
        singleton = this;
        galery = (ViewFlipper) getUi().getItemView(R.id.galery);
        // Memory's banner reply and its list must be set first; an empty list leaves the flipper
        // with nothing to show.
        for (final BannerResponse.Data banner : Memory.getBanner().getData()) {
            // With attachToRoot false, the item takes the flipper's layout params but is added
            // explicitly further down.
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.principal_item_banner, galery, false);
            ((TextView) item.findViewById(R.id.titulo)).setText(banner.getTitle());
            Glide.with(getActivity()).load(Config.toHttps(banner.getMedia().getUrl())).into((ImageView) item.findViewById(R.id.imagen));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopped so the gallery does not keep flipping beneath the detail fragment,
                    // which sits above it in the same container.
                    galery.stopFlipping();
                    SlideDetallePrincipalFragment detalle = new SlideDetallePrincipalFragment();
                    detalle.setBanner(banner);
                    getActivityBase().setFragment(detalle);
                }
            });
            galery.addView(item);
        }
        // Shows the menu view in the activity's layout.
        getActivityBase().menuActivated(true);
        startGalery();
    }

    /**
     * Sets the gallery flipping again.
     */
    public void startGalery() {
        galery.startFlipping();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        singleton = null;
    }
}
