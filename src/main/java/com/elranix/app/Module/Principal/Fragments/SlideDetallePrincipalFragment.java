/*
 * Shows the detail of one promotional banner inside the principal fragment container and lets the
 * user share it. The caller sets the banner with setBanner before the view is built. onViewReady
 * then reconfigures the activity toolbar, fills the title, description, expiry and image from the
 * banner, and wires five share icons. Each icon passes the loaded bitmap and an option number to
 * shareImageSocial, which makes sure the storage write permission is held before
 * setShareSocialIntent stores the image and launches the intent for that option. onBack undoes the
 * toolbar changes and restarts the home gallery.
 */
package com.elranix.app.Module.Principal.Fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elranix.app.Config.Config;
import com.elranix.app.Config.Main.MainFragment;
import com.elranix.app.Config.Memory;
import com.elranix.app.Module.Inicio.Services.Response.BannerResponse;
import com.elranix.app.Module.Principal.VirtualCardActivity;
import com.elranix.app.R;
import com.mno.init.Core.Interface.OnPermissionResult;
import com.mno.init.Core.Object.Permission;
import com.mno.init.Core.Object.Util;

import java.util.List;

public class SlideDetallePrincipalFragment extends MainFragment
{

	/**
	 * These toolbar views belong to the hosting activity, not to this fragment's layout. They are
	 * fetched in onViewReady and reused by onBack, so onBack depends on onViewReady having run
	 * first.
	 */
	private ImageView back;
	private ImageView profile;
	private ImageView notification;

	private ImageView imagen;
	private TextView titulo;
	private TextView descripcion;
	private TextView caduca;
	private TextView tarjeta;

	private ImageView shareFacebook;
	private ImageView shareTwitter;
	private ImageView shareEmail;
	private ImageView shareWhatsapp;
	private ImageView shareMessenger;


	/**
	 * Banner being displayed, read by onViewReady and the share handlers. It must be set before
	 * the view is ready, or the first getBanner() call throws NullPointerException.
	 */
	private BannerResponse.Data banner;

	public BannerResponse.Data getBanner()
	{
		return banner;
	}

	public void setBanner(BannerResponse.Data banner)
	{
		this.banner = banner;
	}

	/**
	 * Fixes the container id and layout at construction, so every instance inflates the same
	 * detail layout into R.id.fragmentPrincipal.
	 */
	public SlideDetallePrincipalFragment()
	{
		setViewId(R.id.fragmentPrincipal);
		setLayoutView(R.layout.principal_fragment_slide_detalle);
	}

	@Override
	public void onViewReady()
	{
		// Hides the menu and profile icon and shows the back arrow; onBack reverses each of these
		// changes.
		back = getActivityBase().getUi().getImageView(R.id.back);
		profile = getActivityBase().getUi().getImageView(R.id.profile);
		getActivityBase().getUi().getTextView(R.id.toolbar_title).setText(getString(R.string.str_cupons));

		getActivityBase().menuActivated(false);
		back.setVisibility(View.VISIBLE);
		profile.setVisibility(View.GONE);


		notification = getActivityBase().getUi().getImageView(R.id.notification);
		notification.setVisibility(View.GONE);

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivityBase().onBackPressed();
			}
		});

		imagen = getUi().getImageView(R.id.imagen);
		titulo = getUi().getTextView(R.id.titulo);
		descripcion = getUi().getTextView(R.id.descripcion);
		caduca = getUi().getTextView(R.id.caduca);
		tarjeta = getUi().getTextView(R.id.tarjeta);

		shareFacebook = getUi().getImageView(R.id.shareFacebook);
		shareTwitter = getUi().getImageView(R.id.shareTwitter);
		shareEmail = getUi().getImageView(R.id.shareEmail);
		shareWhatsapp = getUi().getImageView(R.id.shareWhatsapp);
		shareMessenger = getUi().getImageView(R.id.shareMessenger);

		// All five icons take the primary color from the palette held in Memory.
		shareFacebook.setColorFilter(Memory.getColorPalette().getColorPrimary());
		shareTwitter.setColorFilter(Memory.getColorPalette().getColorPrimary());
		shareEmail.setColorFilter(Memory.getColorPalette().getColorPrimary());
		shareWhatsapp.setColorFilter(Memory.getColorPalette().getColorPrimary());
		shareMessenger.setColorFilter(Memory.getColorPalette().getColorPrimary());

		// seta informacion antes de que se visualice la imagen
		titulo.setText(getBanner().getTitle());
		descripcion.setText(getBanner().getDescription());

		// When sharing is off the icons are only hidden; their click listeners are still
		// registered below.
		if(!banner.getSharing()){
			shareFacebook.setVisibility(View.GONE);
			shareTwitter.setVisibility(View.GONE);
			shareEmail.setVisibility(View.GONE);
			shareWhatsapp.setVisibility(View.GONE);
			shareMessenger.setVisibility(View.GONE);
		}

		// color del enlace a la tarjeta
		tarjeta.setTextColor(Memory.getColorPalette().getColorPrimary());

		// controla si tiene fecha de vencimiento o no
		if(getBanner().getEndDate()!=null)
		{
			// Only the first ten characters of the end date are used, so a value shorter than ten
			// characters throws StringIndexOutOfBoundsException. Those characters go to
			// Util.convertDate along with the "-" and "/" separators and the two order flags.
			String fecha = Util.convertDate(getBanner().getEndDate().substring(0,10), "-", "/", Util.DATE_ORDER_RIGHT, Util.DATE_ORDER_LEFT);
			caduca.setText("Fecha de expiración: "+fecha);
		}
		else
		{
			caduca.setVisibility(View.GONE);
		}

		// on click sobre botones
		shareFacebook.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Until Glide has placed a BitmapDrawable in imagen, a tap shares nothing.
				if(!(imagen.getDrawable() instanceof BitmapDrawable)) return;
				BitmapDrawable bitmapDrawable = ((BitmapDrawable)imagen.getDrawable());
				// The option number is the only thing that differs between the five handlers;
				// setShareSocialIntent maps 1 through 5 to its branches.
				shareImageSocial(bitmapDrawable.getBitmap(), getBanner().getTitle(), getBanner().getDescription(), 1);
			}
		});

		shareTwitter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!(imagen.getDrawable() instanceof BitmapDrawable)) return;
				BitmapDrawable bitmapDrawable = ((BitmapDrawable)imagen.getDrawable());
				shareImageSocial(bitmapDrawable.getBitmap(), getBanner().getTitle(), getBanner().getDescription(), 2);
			}
		});

		shareEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!(imagen.getDrawable() instanceof BitmapDrawable)) return;
				BitmapDrawable bitmapDrawable = ((BitmapDrawable)imagen.getDrawable());
				shareImageSocial(bitmapDrawable.getBitmap(), getBanner().getTitle(), getBanner().getDescription(), 3);
			}
		});

		shareWhatsapp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!(imagen.getDrawable() instanceof BitmapDrawable)) return;
				BitmapDrawable bitmapDrawable = ((BitmapDrawable)imagen.getDrawable());
				shareImageSocial(bitmapDrawable.getBitmap(), getBanner().getTitle(), getBanner().getDescription(), 4);
			}
		});

		shareMessenger.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!(imagen.getDrawable() instanceof BitmapDrawable)) return;
				BitmapDrawable bitmapDrawable = ((BitmapDrawable)imagen.getDrawable());
				shareImageSocial(bitmapDrawable.getBitmap(), getBanner().getTitle(), getBanner().getDescription(), 5);
			}
		});

		// The card link is colored and given a listener but hidden here, so it opens
		// VirtualCardActivity only if other code makes it visible.
		tarjeta.setVisibility(View.GONE);

		tarjeta.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new VirtualCardActivity().startOf(getActivityBase());
			}
		});

		// imagen
		Glide.with(getActivity()).load(Config.toHttps(getBanner().getMedia().getUrl())).into(imagen);

	}

	/**
	 * Restores the home toolbar title, the menu, and the profile and notification icons hidden in
	 * onViewReady. It then restarts the gallery of InicioPrincipalFragment when that singleton
	 * exists, and returns true on every path.
	 */
	@Override
	public boolean onBack()
	{
		getActivityBase().getUi().getTextView(R.id.toolbar_title).setText(getString(R.string.str_home));
		getActivityBase().menuActivated(true);
		back.setVisibility(View.GONE);
		profile.setVisibility(View.VISIBLE);
		notification.setVisibility(View.VISIBLE);

		if(InicioPrincipalFragment.getSingleton()!=null)
		{
			InicioPrincipalFragment.getSingleton().startGalery();
		}
		return true;
	}


	/**
	 * The parameters are final so the permission callback can still use them after the request
	 * completes. If the permission is already held the share runs at once; otherwise it runs only
	 * from onSuccess, and onFail shows the same toast as a failed share.
	 */
	public void shareImageSocial(final Bitmap bitmap, final String title, final String description, final int optionShare)
	{
		if(getActivityBase().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			try
			{
				// Any exception other than SecurityException from the share path ends here, with
				// the same message as a refused permission.
				setShareSocialIntent(bitmap, title, description, optionShare);
			}
			catch (Exception e)
			{
				Toast.makeText(getActivityBase(), "No se puede compartir.", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			getActivityBase().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new OnPermissionResult()
			{
				@Override
				public void onSuccess(List<Permission> permissions)
				{
					try
					{
						setShareSocialIntent(bitmap, title, description, optionShare);
					}
					catch (Exception e)
					{
						Toast.makeText(getActivityBase(), "No se puede compartir.", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFail(List<Permission> permissions)
				{
					Toast.makeText(getActivityBase(), "No se puede compartir.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Builds the sign-up link from the logged-in member's membership number and the banner's
	 * promotional ID. If no login is stored this chain throws, and the exception reaches the catch
	 * in shareImageSocial. A SecurityException is handled here instead and shows its own message.
	 */
	public void setShareSocialIntent(final Bitmap bitmap, final String title, final String description, final int optionShare)
	{
		try
		{
			String urlSignup = "https://promo-portal.example/promotion.php?rfinfo="+Memory.getLogin().getData().getMembership().getMembershipNumber()+"&promID="+getBanner().getPromotionalBannerID()+"&programId=787&brandId=45";
			// Only the email branch uses this text, with the description and link on separate
			// lines; the other branches send the link alone.
			String urlShare = description+"\n"+urlSignup;

			// Runs for every option, including the text-only ones, so each share adds an image to
			// the media store. If the insert fails and returns null, Uri.parse throws before any
			// intent starts, and shareImageSocial shows "No se puede compartir.".
			String path = MediaStore.Images.Media.insertImage(getActivityBase().getContentResolver(), bitmap,"attach", "desc");
			Uri screenshotUri = Uri.parse(path);


			// Options 1, 4 and 5 send plain text limited by setPackage to one app. Option 2 also
			// attaches the stored image as PNG, and option 3 opens a mailto chooser with a subject
			// and the attachment. Any value outside 1 to 5 stores the image but starts no intent.
			if(optionShare==1)
			{
				// compartir enfacebook
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, urlSignup);
				intent.setPackage("com.facebook.katana");
				getActivityBase().startActivity(Intent.createChooser(intent, "Compartir Cupon"));
			}
			else
			if(optionShare==2)
			{
				// compartir twitter
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				intent.putExtra(Intent.EXTRA_TEXT, urlSignup);
				intent.setPackage("com.twitter.android");
				getActivityBase().startActivity(Intent.createChooser(intent, "Compartir Cupon"));
			}
			else
			if(optionShare==3)
			{
				// compartir email
				final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","", null));
				// Uri.fromParts with an empty address leaves the recipient for the user to fill
				// in, and the mailto scheme limits the chooser to apps that handle it.
				intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, urlShare);
				getActivityBase().startActivity(Intent.createChooser(intent, "Compartir Cupon"));
			}
			else
			if(optionShare==4)
			{
				// compartir whatsapp
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setPackage("com.whatsapp");
				intent.putExtra(Intent.EXTRA_TEXT, urlSignup);
				getActivityBase().startActivity(Intent.createChooser(intent, "Compartir Cupon"));
			}
			else
			if(optionShare==5)
			{
				// compartir messenger
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setPackage("com.facebook.orca");
				intent.putExtra(Intent.EXTRA_TEXT, urlSignup);
				getActivityBase().startActivity(Intent.createChooser(intent, "Compartir Cupon"));
			}
	    }
		catch (SecurityException e)
		{
			Toast.makeText(getActivityBase(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
