/*
 * Plays one of forty internet radio stations chosen with radio buttons, with an ad banner and an
 * animated background that runs while a station plays. onCreate binds the views, loads the banner,
 * grabs the background animation and creates the single MediaPlayer that every other method
 * shares, so it must run before any click handler. play maps the checked button to a stream URL,
 * checks for a network and prepares the stream asynchronously. When preparation finishes, its
 * listener starts playback and the animation and shows the station name. stop halts both, the
 * share and rate handlers launch intents, back press asks before closing, and onDestroy releases
 * the player.
 */
package com.quavera.apps50.musicadelos80;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    /**
     * URL handed to the player by play; it keeps its value between calls, so if no button is
     * checked it still holds the previous choice, and it is null before the first selection.
     */
    private String stream;
    /**
     * Stream URLs matched by number to rb_N and to the string resource Stream_N; adding a station
     * means a new URL field, a new button field and lookup, and a new branch in both if-chains in
     * play, all with the same number.
     */
    private String stream_1 = "http://listen.011fm.com:8008/stream05?cb=807754.mp3";
    private String stream_2 = "http://62.210.24.124:8598/;";
    private String stream_3 = "http://mp3uplink.duplexfx.com:8000/";
    private String stream_4 = "http://bigrradio.cdnstream1.com/5186_128";
    private String stream_5 = "http://19763.live.streamtheworld.com/977_80.mp3";
    private String stream_6 = "http://mp3uplink.duplexfx.com:8040/";
    private String stream_7 = "https://vip2.fastcast4u.com/proxy/classicrockdoug?mp=/1";
    private String stream_8 = "http://23.29.71.154:8100/;";
    private String stream_9 = "http://bigrradio.cdnstream1.com/5119_128";
    private String stream_10 = "http://162.244.80.131:8020/;stream.nsv";
    private String stream_11 = "http://hydra.cdnstream.com/1521_128";
    private String stream_12 = "http://icy.unitedradio.it/VirginRockClassics.mp3";
    private String stream_13 = "http://relay.181.fm:8032/";
    private String stream_14 = "http://bigrradio.cdnstream1.com/5181_128";
    private String stream_15 = "http://80s80s.hoerradar.de/80s80s-love-mp3-hq?sABC=5op49sr6%230%237q6r6p4q25511q4snp06748997rsrr51%23enqvbqr&amsparams=playerid:radiode;skey:1539612646";
    private String stream_16 = "http://nebula.shoutca.st:8016/stream";
    private String stream_17 = "http://7619.live.streamtheworld.com/977_80_SC";
    private String stream_18 = "http://144.217.158.59:5140/live/;";
    private String stream_19= "http://206.190.135.28:8326/stream/;";
    private String stream_20 = "http://91.121.113.129:8035/;";
    private String stream_21 = "http://relay2.181.fm:8014/";
    private String stream_22 = "https://vip2.fastcast4u.com/proxy/magicfla?mp=/1";
    private String stream_23 = "http://192.99.41.102/proxy/srncommu/?mp=/stream";
    private String stream_24 = "http://91.121.155.204:8048/live";
    private String stream_25 = "http://144.217.129.213:9142/stream";
    private String stream_26 = "http://hemnos.cdnstream.com/1296_128?";
    private String stream_27 = "http://gr02.cdnstream.com:8420/;";
    private String stream_28 = "http://bigrradio.cdnstream1.com/5112_128";
    private String stream_29 = "http://zrockkkzr.com:9000/ZRock128k.mp3/;";
    private String stream_30 = "http://airspectrum.cdnstream1.com:8018/1606_192";
    private String stream_31 = "http://gr01.cdnstream.com:8410/;";
    private String stream_32 = "http://bigrradio.cdnstream1.com/5183_128?listenerid=ea4ef9d7-dc2d-496b-9f18-5bbd5ca7923a&cb=976307.mp3";
    private String stream_33 = "http://str2.openstream.co/560";
    private String stream_34 = "http://ice55.securenetsystems.net/DASH7";
    private String stream_35 = "https://vip2.fastcast4u.com/proxy/easyhitsmiamisfl?mp=/1";
    private String stream_36 = "http://bigrradio.cdnstream1.com/5184_128?listenerid=ea4ef9d7-dc2d-496b-9f18-5bbd5ca7923a&cb=978423.mp3";
    private String stream_37 = "http://hestia.cdnstream.com/1340_128?cb=996460.mp3";
    private String stream_38 = "http://sc1.cdn.radiostorm.com/1069_128";
    private String stream_39 = "http://sc-b280s.1.fm:6900/";
    private String stream_40 = "http://ice1.somafm.com/u80s-128-mp3";
    /**
     * Single player created in onCreate and reused for every station through reset in play; it is
     * released only in onDestroy, so no handler may use it after that.
     */
    private MediaPlayer mp;
    /**
     * Background of the root layout, started only once a stream is prepared and stopped by play
     * and stop.
     */
    private AnimationDrawable fondo_animado;
    /**
     * Status line showing "Conectando...", the error message or the station name set from the
     * prepared listener.
     */
    private TextView título;
    /**
     * Station selectors checked in numeric order by play and its listener; the first checked one
     * wins, so their order must match the URL and string-resource order.
     */
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private RadioButton rb_5;
    private RadioButton rb_6;
    private RadioButton rb_7;
    private RadioButton rb_8;
    private RadioButton rb_9;
    private RadioButton rb_10;
    private RadioButton rb_11;
    private RadioButton rb_12;
    private RadioButton rb_13;
    private RadioButton rb_14;
    private RadioButton rb_15;
    private RadioButton rb_16;
    private RadioButton rb_17;
    private RadioButton rb_18;
    private RadioButton rb_19;
    private RadioButton rb_20;
    private RadioButton rb_21;
    private RadioButton rb_22;
    private RadioButton rb_23;
    private RadioButton rb_24;
    private RadioButton rb_25;
    private RadioButton rb_26;
    private RadioButton rb_27;
    private RadioButton rb_28;
    private RadioButton rb_29;
    private RadioButton rb_30;
    private RadioButton rb_31;
    private RadioButton rb_32;
    private RadioButton rb_33;
    private RadioButton rb_34;
    private RadioButton rb_35;
    private RadioButton rb_36;
    private RadioButton rb_37;
    private RadioButton rb_38;
    private RadioButton rb_39;
    private RadioButton rb_40;


    /**
     * setContentView must come first, because every findViewById below searches the layout it
     * inflates and would return null before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The Mobile Ads SDK is initialized with the app ID before the banner loads its first ad
        // request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ConstraintLayout layout = findViewById(R.id.ConstraintLayout);
        // The cast succeeds only if the layout's background drawable is an AnimationDrawable; any
        // other drawable throws ClassCastException here at startup.
        fondo_animado = (AnimationDrawable) layout.getBackground();
        // A new MediaPlayer starts in the idle state with no data source; play supplies one on
        // each click.
        mp = new MediaPlayer();
        título = findViewById(R.id.textView);
        // A TextView scrolls with marquee ellipsizing only while it is selected, so this lets long
        // station names scroll.
        título.setSelected(true);
        rb_1  = findViewById(R.id.radioButton);
        rb_2  = findViewById(R.id.radioButton2);
        rb_3  = findViewById(R.id.radioButton3);
        rb_4  = findViewById(R.id.radioButton4);
        rb_5  = findViewById(R.id.radioButton5);
        rb_6  = findViewById(R.id.radioButton6);
        rb_7  = findViewById(R.id.radioButton7);
        rb_8  = findViewById(R.id.radioButton8);
        rb_9  = findViewById(R.id.radioButton9);
        rb_10 = findViewById(R.id.radioButton10);
        rb_11 = findViewById(R.id.radioButton11);
        rb_12 = findViewById(R.id.radioButton12);
        rb_13 = findViewById(R.id.radioButton13);
        rb_14 = findViewById(R.id.radioButton14);
        rb_15 = findViewById(R.id.radioButton15);
        rb_16 = findViewById(R.id.radioButton16);
        rb_17 = findViewById(R.id.radioButton17);
        rb_18 = findViewById(R.id.radioButton18);
        rb_19 = findViewById(R.id.radioButton19);
        rb_20 = findViewById(R.id.radioButton20);
        rb_21 = findViewById(R.id.radioButton21);
        rb_22 = findViewById(R.id.radioButton22);
        rb_23 = findViewById(R.id.radioButton23);
        rb_24 = findViewById(R.id.radioButton24);
        rb_25 = findViewById(R.id.radioButton25);
        rb_26 = findViewById(R.id.radioButton26);
        rb_27 = findViewById(R.id.radioButton27);
        rb_28 = findViewById(R.id.radioButton28);
        rb_29 = findViewById(R.id.radioButton29);
        rb_30 = findViewById(R.id.radioButton30);
        rb_31 = findViewById(R.id.radioButton31);
        rb_32 = findViewById(R.id.radioButton32);
        rb_33 = findViewById(R.id.radioButton33);
        rb_34 = findViewById(R.id.radioButton34);
        rb_35 = findViewById(R.id.radioButton35);
        rb_36 = findViewById(R.id.radioButton36);
        rb_37 = findViewById(R.id.radioButton37);
        rb_38 = findViewById(R.id.radioButton38);
        rb_39 = findViewById(R.id.radioButton39);
        rb_40 = findViewById(R.id.radioButton40);
    }

    /**
     * Click handler taking the clicked View, the signature used by layout onClick attributes. It
     * picks the URL, checks the network, and starts asynchronous preparation, leaving playback to
     * start in the prepared listener.
     */
    public void play(View view){
        // Stopping the animation first means it runs again only after the new stream is prepared,
        // and stays stopped if the network check or setDataSource fails.
        fondo_animado.stop();

        // If-else chain: with rb_3 checked and rb_1 and rb_2 unchecked, the third test matches and
        // stream becomes stream_3; later buttons are not examined.
        if(rb_1.isChecked()){
            stream = stream_1;
        }
        else if(rb_2.isChecked()){
            stream = stream_2;
        }
        else if(rb_3.isChecked()){
            stream = stream_3;
        }
        else if(rb_4.isChecked()){
            stream = stream_4;
        }
        else if(rb_5.isChecked()){
            stream = stream_5;
        }
        else if(rb_6.isChecked()){
            stream = stream_6;
        }
        else if(rb_7.isChecked()){
            stream = stream_7;
        }
        else if(rb_8.isChecked()){
            stream = stream_8;
        }
        else if(rb_9.isChecked()){
            stream = stream_9;
        }
        else if(rb_10.isChecked()){
            stream = stream_10;
        }
        else if(rb_11.isChecked()){
            stream = stream_11;
        }
        else if(rb_12.isChecked()){
            stream = stream_12;
        }
        else if(rb_13.isChecked()){
            stream = stream_13;
        }
        else if(rb_14.isChecked()){
            stream = stream_14;
        }
        else if(rb_15.isChecked()){
            stream = stream_15;
        }
        else if(rb_16.isChecked()){
            stream = stream_16;
        }
        else if(rb_17.isChecked()){
            stream = stream_17;
        }
        else if(rb_18.isChecked()){
            stream = stream_18;
        }
        else if(rb_19.isChecked()){
            stream = stream_19;
        }
        else if(rb_20.isChecked()){
            stream = stream_20;
        }
        else if(rb_21.isChecked()){
            stream = stream_21;
        }
        else if(rb_22.isChecked()){
            stream = stream_22;
        }
        else if(rb_23.isChecked()){
            stream = stream_23;
        }
        else if(rb_24.isChecked()){
            stream = stream_24;
        }
        else if(rb_25.isChecked()){
            stream = stream_25;
        }
        else if(rb_26.isChecked()){
            stream = stream_26;
        }
        else if(rb_27.isChecked()){
            stream = stream_27;
        }
        else if(rb_28.isChecked()){
            stream = stream_28;
        }
        else if(rb_29.isChecked()){
            stream = stream_29;
        }
        else if(rb_30.isChecked()){
            stream = stream_30;
        }
        else if(rb_31.isChecked()){
            stream = stream_31;
        }
        else if(rb_32.isChecked()){
            stream = stream_32;
        }
        else if(rb_33.isChecked()){
            stream = stream_33;
        }
        else if(rb_34.isChecked()){
            stream = stream_34;
        }
        else if(rb_35.isChecked()){
            stream = stream_35;
        }
        else if(rb_36.isChecked()){
            stream = stream_36;
        }
        else if(rb_37.isChecked()){
            stream = stream_37;
        }
        else if(rb_38.isChecked()){
            stream = stream_38;
        }
        else if(rb_39.isChecked()){
            stream = stream_39;
        }
        else if(rb_40.isChecked()){
            stream = stream_40;
        }

        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // must come before the isConnected and isAvailable calls.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if(networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()){
            // Temporary status text, replaced by the station name in onPrepared or by the error
            // text if setDataSource throws.
            título.setText("Conectando...");

            try {

                // reset returns the player to the idle state, which setDataSource requires;
                // without it, a second play after an earlier station would throw
                // IllegalStateException.
                mp.reset();
                mp.setDataSource(stream);
                // prepareAsync returns at once and buffers the stream in the background, so the UI
                // thread is not blocked; completion arrives through the OnPreparedListener below.
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    // Start playback and show the selected station's name once the stream is ready
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Playback and the background animation begin together, only once
                        // buffering has completed.
                        mediaPlayer.start();
                        fondo_animado.start();

                        // Same button order as the URL chain, so the button that chose stream_N
                        // here shows string Stream_N; the buttons are read again at this moment
                        // rather than when play was clicked.
                        if (rb_1.isChecked()) {
                            título.setText(R.string.Stream_1);
                        } else if (rb_2.isChecked()) {
                            título.setText(R.string.Stream_2);
                        } else if (rb_3.isChecked()) {
                            título.setText(R.string.Stream_3);
                        } else if (rb_4.isChecked()) {
                            título.setText(R.string.Stream_4);
                        } else if (rb_5.isChecked()) {
                            título.setText(R.string.Stream_5);
                        } else if (rb_6.isChecked()) {
                            título.setText(R.string.Stream_6);
                        } else if(rb_7.isChecked()){
                            título.setText(R.string.Stream_7);
                        }
                        else if(rb_8.isChecked()){
                            título.setText(R.string.Stream_8);
                        }
                        else if(rb_9.isChecked()){
                            título.setText(R.string.Stream_9);
                        }
                        else if(rb_10.isChecked()){
                            título.setText(R.string.Stream_10);
                        }
                        else if(rb_11.isChecked()){
                            título.setText(R.string.Stream_11);
                        }
                        else if(rb_12.isChecked()){
                            título.setText(R.string.Stream_12);
                        }
                        else if(rb_13.isChecked()){
                            título.setText(R.string.Stream_13);
                        }
                        else if(rb_14.isChecked()){
                            título.setText(R.string.Stream_14);
                        }
                        else if(rb_15.isChecked()){
                            título.setText(R.string.Stream_15);
                        }
                        else if(rb_16.isChecked()){
                            título.setText(R.string.Stream_16);
                        }
                        else if(rb_17.isChecked()){
                            título.setText(R.string.Stream_17);
                        }
                        else if(rb_18.isChecked()){
                            título.setText(R.string.Stream_18);
                        }
                        else if(rb_19.isChecked()){
                            título.setText(R.string.Stream_19);
                        }
                        else if(rb_20.isChecked()){
                            título.setText(R.string.Stream_20);
                        }
                        else if(rb_21.isChecked()){
                            título.setText(R.string.Stream_21);
                        }
                        else if(rb_22.isChecked()){
                            título.setText(R.string.Stream_22);
                        }
                        else if(rb_23.isChecked()){
                            título.setText(R.string.Stream_23);
                        }
                        else if(rb_24.isChecked()){
                            título.setText(R.string.Stream_24);
                        }
                        else if(rb_25.isChecked()){
                            título.setText(R.string.Stream_25);
                        }
                        else if(rb_26.isChecked()){
                            título.setText(R.string.Stream_26);
                        }
                        else if(rb_27.isChecked()){
                            título.setText(R.string.Stream_27);
                        }
                        else if(rb_28.isChecked()){
                            título.setText(R.string.Stream_28);
                        }
                        else if(rb_29.isChecked()){
                            título.setText(R.string.Stream_29);
                        }
                        else if(rb_30.isChecked()){
                            título.setText(R.string.Stream_30);
                        }
                        else if(rb_31.isChecked()){
                            título.setText(R.string.Stream_31);
                        }
                        else if(rb_32.isChecked()){
                            título.setText(R.string.Stream_32);
                        }
                        else if(rb_33.isChecked()){
                            título.setText(R.string.Stream_33);
                        }
                        else if(rb_34.isChecked()){
                            título.setText(R.string.Stream_34);
                        }
                        else if(rb_35.isChecked()){
                            título.setText(R.string.Stream_35);
                        }
                        else if(rb_36.isChecked()){
                            título.setText(R.string.Stream_36);
                        }
                        else if(rb_37.isChecked()){
                            título.setText(R.string.Stream_37);
                        }
                        else if(rb_38.isChecked()){
                            título.setText(R.string.Stream_38);
                        }
                        else if(rb_39.isChecked()){
                            título.setText(R.string.Stream_39);
                        }
                        else if(rb_40.isChecked()){
                            título.setText(R.string.Stream_40);
                        }
                    }
                });
            } catch (IOException e) {
                // IOException comes from setDataSource when the URL cannot be opened; the status
                // line reports the failure and the animation stays stopped.
                e.printStackTrace();
                título.setText("No se pudo conectar con la estación");
            }
        }
        else{
            // Without a usable network only a short toast appears; the player is not reset and
            // keeps whatever state it had.
            Toast.makeText(this, "Sin Conexión a Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Halts the current stream and the animation; the next play resets the player, so stopping
     * needs no other cleanup.
     */
    public void stop(View view){
        mp.stop();
        fondo_animado.stop();
    }

    /**
     * Shares a text message whose subject is the app name and whose body is the app's
     * store-listing URL, through an ACTION_SEND chooser of text/plain handlers. Any exception,
     * such as ActivityNotFoundException when nothing accepts the intent, is caught and ignored, so
     * the click simply does nothing.
     */
    public void compartir(View view){
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quavera.apps50.musicadelos80");
            startActivity(intent);

        } catch(Exception e) {
        }
    }

    public void valorar(View view){
        // Opens the same store-listing URL with ACTION_VIEW, letting any installed handler for
        // that link display it.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.quavera.apps50.musicadelos80");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // A failing startActivity, for instance when no app can view the URI, is caught so the
            // click cannot crash the activity.
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Back press is intercepted: instead of closing at once, a dialog asks whether to turn the
     * music off. Only the positive button closes the activity; the negative one just dismisses the
     * dialog and playback continues.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder mensaje = new AlertDialog.Builder(this);
        mensaje.setTitle("SALIR");
        mensaje.setMessage("¡Gracias por escucharnos!")
                .setPositiveButton("Apagar Musica", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Ending the activity leads to onDestroy, which stops and releases the
                        // player, so closing here also ends the audio.
                        finish();
                        MainActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Releases the player's native resources when the activity is destroyed; after release the
     * player cannot be reused, which is safe only because the activity is going away.
     */
    @Override
    public void onDestroy() {
        mp.stop();
        // stop runs before release so playback ends first; release must come last, since no
        // MediaPlayer call is valid on a released player.
        mp.release();
        super.onDestroy();
    }
}
