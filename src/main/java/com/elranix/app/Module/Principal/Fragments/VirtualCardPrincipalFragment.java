/*
 * Shows the logged-in member's virtual card as a QR code of the membership number; in portrait it
 * also shows profile details, the points balance and the member level, and offers a dialog for
 * submitting a code. The constructor fixes the container view, and onCreate picks the layout from
 * the portrait flag, so setPortrait must be called before onCreate. onViewReady sets up the
 * toolbar and branches to screenPortrait or screenLandscape, and both of these call
 * getVirtualCardNoUser to load the QR image. In portrait, the acumula and reclama buttons set
 * claimType and open one shared dialog, whose accept button sends either claimCodeGet or
 * claimCodeClaim; a scanned QR result fills the code field and presses accept. All member data and
 * the bearer token come from the Memory login cache, and the progress widgets are keyed by the
 * strings "virtualCard", "memberLevel" and "claimCode".
 */
package com.elranix.app.Module.Principal.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.elranix.app.Bootstrap;
import com.elranix.app.Config.Config;
import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Config.Main.MainFragment;
import com.elranix.app.Config.Main.MainScanActivity;
import com.elranix.app.Config.Memory;
import com.elranix.app.Config.Services.ElranixWS;
import com.elranix.app.Module.Inicio.Services.Response.LoginResponse;
import com.elranix.app.Module.Perfil.PerfilActivity;
import com.elranix.app.Module.Principal.Services.Request.ClaimCodeRequest;
import com.elranix.app.Module.Principal.Services.Response.GenericResponse;
import com.elranix.app.Module.Principal.Services.Response.MembershipLevelResponse;
import com.elranix.app.R;
import com.elranix.app.Util.Ui.DialogService;
import com.elranix.app.Util.Ui.RoundedImageView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mno.init.Core.Interface.OnActivityResult;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment hosted by the activity returned from getActivityBase; it looks up most views through
 * getUi after the layout is ready.
 */
public class VirtualCardPrincipalFragment extends MainFragment {

    /**
     * A single dialog serves both claim modes; it is rebuilt on every screenPortrait run and
     * hidden only after a successful claim request.
     */
    private DialogService dialogoAlta;

    private ImageView back;
    private ImageView profile;
    private RoundedImageView initials;

    private ImageView qrCode;
    private TextView memberLevel;
    private TextView qrCodeText;
    private TextView qrAccountCode;
    private TextView initialsText;

    private ImageView logo;

    /**
     * Accept button inside the dialog, assigned in the dialog's onLoad; the scan-result handler in
     * delegate clicks it programmatically.
     */
    private Button addCoupon;
    private Button acumula;
    private Button reclama;
    /**
     * Code input inside the dialog; it stays null until the dialog's onLoad runs, which is why the
     * accept handler and the scan handler check it first.
     */
    private EditText cuponEditable;
    // 0 = assign account code (acumula), 1 = claim points (reclama)
    private int claimType = 0;

    /**
     * Defaults to false, so the fragment shows the landscape card unless setPortrait(true) is
     * called before onCreate.
     */
    private boolean portrait = false;

    public VirtualCardPrincipalFragment() {
        setViewId(R.id.fragmentPrincipal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is fixed here from the flag, and onViewReady reads the same flag to choose
        // which views to look up, so the flag must not change between the two calls.
        if (isPortrait()) {
            Log.e("virtual", "portrait");
            setLayoutView(R.layout.principal_fragment_virtual_card);
        } else {
            Log.e("virtual", "landscape");
            setLayoutView(R.layout.principal_fragment_virtual_card_landscape);
        }
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public boolean onBack() {
        // The host activity is finished first, then the home fragment's gallery is restarted if
        // that singleton exists; false is returned after both steps.
        getActivityBase().finish();
        if (InicioPrincipalFragment.getSingleton() != null) {
            InicioPrincipalFragment.getSingleton().startGalery();
        }
        return false;
    }

    @Override
    public void onViewReady() {

        back = getActivityBase().getUi().getImageView(R.id.back);
        profile = getActivityBase().getUi().getImageView(R.id.profile);

        getActivityBase().getUi().getTextView(R.id.toolbar_title).setText(getString(R.string.str_virtualcard));

        getActivityBase().menuActivated(false);

        back.setVisibility(View.VISIBLE);
        // The profile icon starts hidden, and only screenPortrait makes it visible again, so only
        // the portrait card offers a link to the profile screen.
        profile.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivityBase().onBackPressed();
            }
        });
        // The toolbar layer is visible only in portrait; the landscape card uses the full screen.
        if (isPortrait()) {
            getActivityBase().getUi().getItemView(R.id.default_toolbar_layer).setVisibility(View.VISIBLE);
            screenPortrait();
        } else {
            getActivityBase().getUi().getItemView(R.id.default_toolbar_layer).setVisibility(View.GONE);
            screenLandscape();
        }

    }

    /**
     * Walks the cached login down to the membership number; if any link is null, the
     * NullPointerException is swallowed and "" is returned. For example, a login with no
     * membership yields "". The result is never null.
     */
    private String getCard() {
        String membershipNumber = "";
        try {
            membershipNumber = Memory.getLogin().getData().getMembership().getMembershipNumber();
        } catch (NullPointerException ignored) {
        }
        return membershipNumber;
    }

    /**
     * Loads the QR image for the card number into qrCode and mirrors the number in qrCodeText.
     * qrCode and qrCodeText must already be assigned, and both screen methods do this before
     * calling here. The signature from the current time gives every call a new cache key, so the
     * image is fetched again each time.
     */
    public void getVirtualCardNoUser() {

        if (getCard() != null) {
            // Both listener callbacks dismiss this widget, so it is hidden whether the remote load
            // succeeds or falls back.
            getActivityBase().getProgress().showWidget("virtualCard");
            if (isPortrait()) {
                // Portrait always requests a fixed 150x150 image; for card 123 the query ends
                // size=150x150&data=123.
                String urlQR = "https://api.qrserver.com/v1/create-qr-code/?size=" + 150 + "x" + 150 + "&data=" + getCard();
                Glide.with(getActivityBase()).load(urlQR).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()))).addListener(new RequestListener<Drawable>() {

                    // Falls back to a locally generated QR code when the remote image cannot be loaded
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The local fallback uses the card colours and getWidthHeight for its
                        // size. Returning true marks the failure as handled, so Glide does not
                        // apply its own failure handling to qrCode.
                        Bitmap bitmap = generateQRCode(getCard(), getCardColor(), getCardColorBackground(), getWidthHeight()[0], getWidthHeight()[1]);
                        qrCode.setImageBitmap(bitmap);
                        getActivityBase().getProgress().dismissWidget("virtualCard");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        getActivityBase().getProgress().dismissWidget("virtualCard");
                        // Returning false lets Glide place the loaded drawable into qrCode as
                        // usual.
                        return false;
                    }
                }).into(qrCode);
                qrCodeText.setText(getCard());
            } else {
                // Landscape sizes the request from getWidthHeight; if that returns 200 and 200,
                // the query contains size=200x200.
                String urlQR = "https://api.qrserver.com/v1/create-qr-code/?size=" + getWidthHeight()[0] + "x" + getWidthHeight()[1] + "&data=" + getCard();
                Log.e("url", urlQR);
                Glide.with(getActivityBase()).load(urlQR).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()))).addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The local landscape fallback is 1.3 times larger and truncated by the
                        // int cast; for example, 201 becomes 261.
                        Bitmap bitmap = generateQRCode(getCard(), getCardColor(), getCardColorBackground(), (int) (getWidthHeight()[0] * 1.3), (int) (getWidthHeight()[1] * 1.3));
                        qrCode.setImageBitmap(bitmap);
                        getActivityBase().getProgress().dismissWidget("virtualCard");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        getActivityBase().getProgress().dismissWidget("virtualCard");
                        return false;
                    }
                }).into(qrCode);
                qrCodeText.setText(getCard());
            }
        }

        // In landscape the number is drawn in the palette's white over the card artwork.
        if (!isPortrait()) {
            qrCodeText.setTextColor(Memory.getColorPalette().getColorWhite());
            qrCodeText.setText(getCard());
        }

    }

    /**
     * Only logo, qrCode and qrCodeText are looked up here; memberLevel, initials and the dialog
     * fields stay unset, so landscape must not reach the portrait-only methods.
     */
    public void screenLandscape() {

        logo = getUi().getImageView(R.id.logo);

        qrCode = getUi().getImageView(R.id.qrCode);
        qrCodeText = getUi().getTextView(R.id.qrCodeText);

        logo.setBackground(getActivityBase().getUi().drawable(R.drawable.app_card_horizontal));
        getVirtualCardNoUser();

    }

    /**
     * This method is also the refresh action, so each run registers the widget again, asks the
     * server for the level again, rebuilds the dialog and registers the scan handler again.
     */
    public void screenPortrait() {

        // Registers the "claimCode" progress widget that claimCodeGet and claimCodeClaim later
        // show and dismiss.
        getActivityBase().getProgress().addWidget("claimCode", "", getString(R.string.str_loading));

        profile.setVisibility(View.VISIBLE);

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PerfilActivity().startOf(getActivityBase());
            }
        });

        logo = getUi().getImageView(R.id.logo);
        qrCode = getUi().getImageView(R.id.qrCode);
        qrCodeText = getUi().getTextView(R.id.qrCodeText);
        memberLevel = getUi().getTextView(R.id.memberLevel);
        qrAccountCode = getUi().getTextView(R.id.qrAccountCode);

        TextView name = getUi().getTextView(R.id.name);
        TextView email = getUi().getTextView(R.id.email);
        TextView birthdate = getUi().getTextView(R.id.birthdate);
        ImageView iconBirthday = getUi().getImageView(R.id.iconBirthday);

        initials = (RoundedImageView) getUi().getItemView(R.id.initials);
        initialsText = getUi().getTextView(R.id.initialsText);

        LoginResponse.Accounts account = null;

        try {
            // Takes the first account. An empty list or a null link throws, the exception is
            // ignored, and account stays null, so qrAccountCode keeps its layout text.
            account = Memory.getLogin().getData().getMembership().getAccounts().get(0);
        } catch (Exception ignored) {

        }

        if (account != null) {
            qrAccountCode.setText(account.getAccountCode());
        }

        initials.setOval(true);

        String initialsString = "";

        LoginResponse.User user = Memory.getLogin().getData().getUser();
        LoginResponse.Member member = Memory.getLogin().getData().getMember();
        LoginResponse.Membership membership = Memory.getLogin().getData().getMembership();

        // Initials are the first letters of the first name and paternal surname; Ana Lopez gives
        // "AL" after the toUpperCase below. If either name is null, both the name and the initials
        // are hidden. If both are set but one is empty, initials stay "" and the name text is not
        // changed.
        if (member.getFirstName() != null && member.getLastNamePaternal() != null) {
            if (member.getFirstName().length() > 0 && member.getLastNamePaternal().length() > 0) {
                initialsString += member.getFirstName().charAt(0);
                initialsString += member.getLastNamePaternal().charAt(0);

                name.setText(member.getFirstName() + " " + member.getLastNamePaternal());
            }
        } else {
            name.setVisibility(View.GONE);
            initialsText.setVisibility(View.GONE);
        }

        initialsText.setText(initialsString.toUpperCase());
        initialsText.setTextColor(Memory.getColorPalette().getColorPrimary());

        // Starts the asynchronous level request; memberLevel must already be assigned because the
        // callback writes to it.
        memberLevel();

        if (user.getEmail() != null) {
            email.setText(user.getEmail());
        } else {
            email.setVisibility(View.GONE);
        }

        String dateOfBirth = member.getDateOfBirth();
        // A server date such as 1990-03-15T00:00:00 is cut at T to 1990-03-15, split on dashes,
        // and rebuilt as 15-Mar-1990. A date part without exactly three pieces is shown as the
        // text before T.
        if (dateOfBirth != null) {
            String[] separated = dateOfBirth.split("T");
            if (separated != null && separated.length > 0) {
                dateOfBirth = separated[0];
                String[] separatedDate = dateOfBirth.split("-");

                if (separatedDate != null && separatedDate.length == 3) {
                    // The map is keyed by the two-digit month text from the split date, not by a
                    // number.
                    HashMap<String,String> months = new HashMap<>();
                    months.put("01", "Ene");
                    months.put("02", "Feb");
                    months.put("03", "Mar");
                    months.put("04", "Abr");
                    months.put("05", "May");
                    months.put("06", "Jun");
                    months.put("07", "Jul");
                    months.put("08", "Ago");
                    months.put("09", "Sep");
                    months.put("10", "Oct");
                    months.put("11", "Nov");
                    months.put("12", "Dic");

                    String month = months.get(separatedDate[1]);
                    dateOfBirth = separatedDate[2] + "-" + month + "-" + separatedDate[0];
                }
            }
        }

        // The birthdate and its icon are hidden for social logins even when a date is cached.
        if (dateOfBirth != null && !Memory.isSocialLogin()) {
            birthdate.setText(dateOfBirth);
        } else {
            iconBirthday.setVisibility(View.GONE);
            birthdate.setVisibility(View.GONE);
        }
        iconBirthday.setColorFilter(Memory.getColorPalette().getColorPrimary());
        getUi().getImageView(R.id.iconStars).setColorFilter(Memory.getColorPalette().getColorPrimary());
        getUi().getImageView(R.id.iconCoins).setColorFilter(Memory.getColorPalette().getColorPrimary());

        ImageView refresh = getUi().getImageView(R.id.iconRefresh);
        refresh.setColorFilter(Memory.getColorPalette().getColorPrimary());

        try {
            // Shows the balance followed by the points label; a missing summary throws, the
            // exception is ignored, and the layout's text is kept.
            getUi().getTextView(R.id.textCoins).setText(membership.getSummary().getCurrentBalance() + " " + getString(R.string.str_x_points));
        } catch (NullPointerException ignored) {

        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reruns the whole portrait setup, including the network request for the
                // level and the QR reload.
                screenPortrait();
            }
        });

        logo.setBackground(getActivityBase().getUi().drawable(R.drawable.app_card_vertical));
        getVirtualCardNoUser();

        acumula = getUi().getButton(R.id.acumula);
        reclama = getUi().getButton(R.id.reclama);

        MainFragment.buttonSecondary(acumula, getUi());
        MainFragment.buttonSecondary(reclama, getUi());

        // The dialog must exist before the buttons below can show it. delegate sends scan results
        // to the dialog's field and accept button.
        dialogInit();
        delegate();

        acumula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before the dialog opens, so the accept button and any scan
                // result submit in this mode.
                claimType = 0;
                dialogoAlta.show();
            }
        });

        reclama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimType = 1;
                dialogoAlta.show();
            }
        });

    }

    /**
     * Fetches the current level name for the cached membership number, sending the bearer token.
     * The widget is added and shown here and dismissed in both callbacks. The label changes only
     * when the response is valid and its status matches the success code; other outcomes leave it
     * as it was.
     */
    public void memberLevel() {

        ElranixWS elranixWS = MainActivity.getDefaultServiceInstance();
        getActivityBase().getProgress().addWidget("memberLevel", "", getString(R.string.str_loading));
        getActivityBase().getProgress().showWidget("memberLevel");

        String userCard = Memory.getLogin().getData().getMembership().getMembershipNumber();

        Call<MembershipLevelResponse> call = elranixWS.membershipLevel(
                Memory.getToken().getBearerToken(),
                userCard
        );

        call.enqueue(new Callback<MembershipLevelResponse>() {
            @Override
            public void onResponse(Call<MembershipLevelResponse> call, Response<MembershipLevelResponse> response) {
                getActivityBase().getProgress().dismissWidget("memberLevel");
                if (getActivityBase().isValidResponse(response)) {
                    MembershipLevelResponse data = response.body();
                    if (data.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                        MembershipLevelResponse.Data levelData = data.getData();
                        memberLevel.setText(levelData.getCurrentLevelName());
                    }
                }
                // Cancelling an already completed call changes no result here; the success and
                // failure paths both do it.
                call.cancel();
            }

            @Override
            public void onFailure(Call<MembershipLevelResponse> call, Throwable t) {
                getActivityBase().getProgress().dismissWidget("memberLevel");
                call.cancel();
            }
        });
    }

    /**
     * Builds the claim dialog from the coupon layout. The custom-layout flag and the palette are
     * set before build, and onLoad gets the inflated dialog in which the views are found and
     * wired.
     */
    public void dialogInit() {

        dialogoAlta = new DialogService(getActivityBase(), "Ingresar código de cuenta", new DialogService.DialogServiceListener() {
            @Override
            public void onLoad(Dialog dialog) {

                addCoupon = dialog.findViewById(R.id.accept);

                Button scan = dialog.findViewById(R.id.scan);

                MainFragment.buttonSecondary(addCoupon, getUi());
                MainFragment.buttonThird(scan, getUi());

                cuponEditable = dialog.findViewById(R.id.code);
                editTextStyle(cuponEditable);

                scan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scan();
                    }
                });

                addCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cuponEditable != null) {
                            // claimType 0 assigns an account code, and any other value claims
                            // points; the value is read at click time, not when the dialog was
                            // built.
                            if(claimType == 0) {
                               claimCodeGet();
                            }
                            else {
                                claimCodeClaim();
                            }
                        }

                    }
                });

            }

            @Override
            public void onClose() {

            }
        });

        dialogoAlta.setCustomLayout(true);
        dialogoAlta.setColorPalette(Memory.getColorPalette());
        dialogoAlta.build(R.layout.custom_dialog_coupon);

    }

    private void scan() {

        // Starts a QR-only scan in MainScanActivity; the result does not come back here but
        // through the handler registered in delegate.
        IntentIntegrator integrator = new IntentIntegrator(getActivityBase());

        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setCaptureActivity(MainScanActivity.class);
        integrator.initiateScan();

    }

    private void delegate() {

        // Registers the handler under the ZXing request code on the host activity, so scan results
        // reach this fragment's dialog.
        getActivityBase().addActivityResult(IntentIntegrator.REQUEST_CODE, new OnActivityResult() {
            @Override
            public void onResult(int requestCode, Intent data) {

                // The raw SCAN_RESULT extra is read first, and the parsed contents are used only
                // when that extra is absent.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, requestCode, data);

                String result = null;

                if (data != null)
                    result = data.getStringExtra("SCAN_RESULT");

                if (result == null)
                    result = scanResult.getContents();

                if (result != null) {
                    if (cuponEditable != null) {
                        cuponEditable.setText(result);

                        // The scanned text is submitted at once by clicking accept, using
                        // whichever claimType was last chosen.
                        addCoupon.performClick();

                    }
                }

            }
        });

    }

    /**
     * Sends the typed code with the app ID, BRAND_ID_V2 and the cached card number to the
     * claimCodeGet endpoint. On success it clears the field, hides the dialog and shows an
     * assigned notice. A non-success status, an invalid response or a network failure each show a
     * check-your-data notice and leave the dialog open for another try.
     */
    private void claimCodeGet() {

        ElranixWS elranixWS = MainActivity.getDefaultServiceInstance();
        getActivityBase().getProgress().showWidget("claimCode");

        ClaimCodeRequest requestData = new ClaimCodeRequest();
        requestData.setClaimCode(getUi().valueEditText(cuponEditable));
        requestData.setProgramID(Config.APP_ID);
        requestData.setBrandID(Config.BRAND_ID_V2);
        requestData.setCardNumber(Memory.getLogin().getData().getMembership().getMembershipNumber());

        Call<GenericResponse> call = elranixWS.claimCodeGet(
                Memory.getToken().getBearerToken(),
                requestData
        );

        call.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

                getActivityBase().getProgress().dismissWidget("claimCode");
                if (getActivityBase().isValidResponse(response)) {

                    GenericResponse data = response.body();

                    if (data.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                        if (dialogoAlta != null) {
                            cuponEditable.setText("");
                            dialogoAlta.hide();
                        }
                        showAppAlert(getString(R.string.str_notice), "Cuenta Asignada");
                    } else {
                        showAppAlert(getString(R.string.str_notice), "Revisar Datos");
                    }

                } else {
                    // Runs before the alert for an invalid response, passing the raw error
                    // response along.
                    getRawError(response);
                    showAppAlert(getString(R.string.str_notice), "Revisar Datos");
                }

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                getActivityBase().getProgress().dismissWidget("claimCode");
                call.cancel();
                showAppAlert(getString(R.string.str_notice), "Revisar Datos");
            }
        });
    }

    /**
     * Mirrors claimCodeGet but calls the claimCodeClaim endpoint, and on success shows a
     * points-accumulated notice instead.
     */
    private void claimCodeClaim() {

        ElranixWS elranixWS = MainActivity.getDefaultServiceInstance();
        getActivityBase().getProgress().showWidget("claimCode");

        ClaimCodeRequest requestData = new ClaimCodeRequest();
        requestData.setClaimCode(getUi().valueEditText(cuponEditable));
        requestData.setProgramID(Config.APP_ID);
        // Brand ID is sent as 0 here, while claimCodeGet sends Config.BRAND_ID_V2; the two request
        // bodies are otherwise built the same way.
        requestData.setBrandID(0);
        requestData.setCardNumber(Memory.getLogin().getData().getMembership().getMembershipNumber());

        Call<GenericResponse> call = elranixWS.claimCodeClaim(
                Memory.getToken().getBearerToken(),
                requestData
        );

        call.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

                getActivityBase().getProgress().dismissWidget("claimCode");
                if (getActivityBase().isValidResponse(response)) {

                    GenericResponse data = response.body();

                    if (data.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                        if (dialogoAlta != null) {
                            cuponEditable.setText("");
                            // The field is cleared before the dialog is hidden, so reopening it
                            // for the next claim starts empty.
                            dialogoAlta.hide();
                        }
                        showAppAlert(getString(R.string.str_notice), "Los Puntos han sido acumulados");
                    } else {
                        showAppAlert(getString(R.string.str_notice), "Revisar Datos");
                    }

                } else {
                    getRawError(response);
                    showAppAlert(getString(R.string.str_notice), "Revisar Datos");
                }

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                getActivityBase().getProgress().dismissWidget("claimCode");
                call.cancel();
                showAppAlert(getString(R.string.str_notice), "Revisar Datos");
            }
        });
    }

}
