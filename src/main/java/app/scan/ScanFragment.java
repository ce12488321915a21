/*
 * Runs the live camera page of the scanner. It shows the camera on a SurfaceView, starts the
 * preview through CameraManager2 and creates a ScanHandler for it, and manages an inactivity
 * timer, an ambient light manager and a broadcast-driven finisher. onResume builds a new
 * CameraManager2 each time and opens the camera at once if the surface already exists; otherwise
 * it waits for surfaceCreated, with hasSurface tracking the surface between these calls. onPause
 * tears the handler, helpers and camera down again. Optional top, bottom and link texts come from
 * fragment arguments stored under three static keys, and the host stores its result listener in
 * resultCallback.
 */
package app.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import camera.CameraManager2;

import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.lib_zxing.camera.FrontLightMode;
import com.beldetia.user.lib_zxing.view.ViewfinderView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.camera.AmbientLightManager;
import app.camera.InactivityTimer;
import app.ui.finish.DialogFinishListener;
import app.ui.finish.IdleActivityFinisher;
import app.ui.finish.ScanHandler;
import app.res.ResourceProvider;
import listeners2.OnClickTracker;
import app.image.callback.BitmapLoadListener;
import app.image.callback.ChatListener;

public class ScanFragment extends BaseFra implements SurfaceHolder.Callback, ChatListener, scanner.QrScanner {

    /**
     * Set once by the static initializer below from the shared codec, then used by onCreate to
     * read the fragment arguments.
     */
    public static String topTextKey;
    public static String bottomTextKey;
    public static String linkTextKey;

    // argument keys are stored obfuscated
    static {
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        topTextKey = codec.decode(data, new byte[]{});
        bottomTextKey = codec.decode(new byte[]{}, new byte[]{});
        linkTextKey = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * These are null when the fragment has no arguments or a key is missing. onViewCreated applies
     * a text only when it is non-empty.
     */
    public String topText;
    public String bottomText;
    public String linkText;

    /**
     * Replaced by a new instance on every onResume and null before the first one. initCamera
     * synchronizes on it while checking whether the camera is open.
     */
    public CameraManager2 cameraManager;
    /**
     * Created in initCamera after the preview starts, and quit and set to null in onPause and
     * releaseCamera. restartPreviewAfterDelay does nothing while it is null.
     */
    public ScanHandler handler;
    public ViewfinderView viewfinderView;
    public BitmapLoadListener resultCallback;

    public LMTextView statusView, linkView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume opens the
     * camera immediately or registers for the surface callback.
     */
    public boolean hasSurface;
    public IdleActivityFinisher broadcastHelper;
    public InactivityTimer inactivityTimer;
    public AmbientLightManager ambientLightManager;
    public SurfaceView surfaceView;

    public final String decodedKey;

    {
        byte[] data = {};
        byte[] key = {101, -76};
        int dataLen = data.length;
        int keyLen = key.length;
        int i = 0, j = 0;
        while (i < dataLen) {
            if (j >= keyLen) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        decodedKey = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The positive button and cancelling share the same kind of DialogFinishListener on the host
     * activity, so both ways of leaving the dialog are handled the same.
     */
    public final void showErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(ResourceProvider.getInstance().getString(R.string.zo));
        builder.setMessage(ResourceProvider.getInstance().getString(R.string.gbr));
        builder.setPositiveButton(R.string.bnr, new DialogFinishListener(requireActivity()));
        builder.setOnCancelListener(new DialogFinishListener(requireActivity()));
        builder.show();
    }

    /**
     * A null holder is rejected with an exception, and a camera whose cameraWrapper is already set
     * is not opened again. Otherwise the preview starts and a handler is created only if none
     * exists. An IOException while starting the preview shows the error dialog.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            byte[] data = {};
            byte[] key = {90, 73};
            int i = 0, j = 0;
            while (i < 25) {
                if (j >= 2) j = 0;
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            throw new IllegalStateException(new String(data, StandardCharsets.UTF_8));
        }
        boolean isOpen;
        synchronized (cameraManager) {
            isOpen = cameraManager.cameraWrapper != null;
        }
        if (isOpen) {
            byte[] data = {};
            byte[] key = {39, 115};
            int i = 0, j = 0;
            while (i < 61) {
                if (j >= 2) j = 0;
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
            return;
        }

        try {
            cameraManager.startPreview(surfaceHolder);
            if (handler == null) {
                handler = new ScanHandler(this, null, null, null, cameraManager);
            }
        } catch (IOException ioe) {
            showErrorDialog();
        } catch (RuntimeException e) {
            byte[] data = {};
            byte[] key = {-110, 15};
            int i = 0, j = 0;
            while (i < 36) {
                if (j >= 2) j = 0;
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
            showErrorDialog();
        }
    }

    /**
     * Same teardown as onPause, but it checks cameraManager for null first. The handler is stopped
     * and dropped before the helpers and camera are released.
     */
    public void releaseCamera() {
        if (handler != null) {
            handler.quit();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        broadcastHelper.unregister();
        ambientLightManager.stop();
        inactivityTimer.close();
        if (cameraManager != null)
            cameraManager.close();
    }

    /**
     * Posts the R.id.iii message to the ScanHandler without delay. Between onPause and the next
     * initCamera the handler is null and the call has no effect.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.iii, 0L);
        }
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public ScanFragment() {

    }

    /**
     * The finisher, inactivity timer and light manager are created once here and reused across
     * pause and resume, unlike cameraManager. Keep-screen-on is set on the host window so the
     * camera view stays lit while scanning.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle windowFeature = getArguments();
        if (windowFeature != null) {
            topText = windowFeature.getString(topTextKey);
            bottomText = windowFeature.getString(bottomTextKey);
            linkText = windowFeature.getString(linkTextKey);
        }
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hasSurface = false;

        broadcastHelper = new IdleActivityFinisher(requireActivity());
        inactivityTimer = new InactivityTimer(requireActivity());
        ambientLightManager = new AmbientLightManager(requireContext());

        if (windowFeature != null) {
            topText = windowFeature.getString(topTextKey);
            bottomText = windowFeature.getString(bottomTextKey);
            linkText = windowFeature.getString(linkTextKey);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and cached in contentView. A recreated view reuses the
        // same widgets, and this setup does not run again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.akr, null);
            viewfinderView = contentView.findViewById(R.id.mdz);
            // On first creation cameraManager is still null because onResume has not run yet;
            // onResume sets the viewfinder's camera manager again.
            viewfinderView.setCameraManager(cameraManager);
            statusView = contentView.findViewById(R.id.mea);
            linkView = contentView.findViewById(R.id.fpf);

            surfaceView = contentView.findViewById(R.id.hta);

            statusView.setVisibility(View.INVISIBLE);
            linkView.setVisibility(View.INVISIBLE);

            // Posting defers the check until the view is attached. If the surface exists the
            // camera opens now; otherwise this fragment waits for surfaceCreated.
            viewfinderView.post(new Runnable() {
                @Override
                public void run() {
                    if (hasSurface) {
                        initCamera(surfaceView.getHolder());
                    } else {
                        surfaceView.getHolder().addCallback(ScanFragment.this);
                    }
                }
            });

        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        byte[] data = {};
        byte[] key = {-79, 99};
        int dataLen = data.length;
        int keyLen = key.length;
        int i = 0, j = 0;
        while (i < dataLen) {
            if (j >= keyLen) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);

        // The finisher timer is cancelled and pending mainHandler work is cleared before
        // super.onDestroy, so queued work does not run against a destroyed fragment.
        broadcastHelper.cancelTimer();

        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.quit();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        broadcastHelper.unregister();
        ambientLightManager.stop();
        inactivityTimer.close();
        cameraManager.close();
        // If the surface never appeared, the callback added in onResume is removed, so a surface
        // created while paused does not call initCamera.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Application application = requireActivity().getApplication();
        // A new camera manager is made on each resume, because onPause closed the previous one.
        // The viewfinder and light manager are pointed at it before the camera opens.
        cameraManager = new CameraManager2(application);

        viewfinderView.setCameraManager(cameraManager);

        // Cleared so initCamera creates a handler bound to the new camera manager.
        handler = null;
        inactivityTimer.start();

        AmbientLightManager lightManager = ambientLightManager;
        lightManager.cameraManager = cameraManager;
        // The light manager receives the camera manager before any sensor work. A sensor lookup is
        // attempted only when the stored front-light mode is AUTO, and a null light sensor is
        // never registered.
        if (FrontLightMode.readPref(PreferenceManager.getDefaultSharedPreferences(lightManager.context)) == FrontLightMode.AUTO) {
            Context context = lightManager.context;
            byte[] data = {};
            byte[] key = {33, 126};
            int i = 0, j = 0;
            while (i < 6) {
                if (j >= 2) j = 0;
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            SensorManager sensorManager = (SensorManager) context.getSystemService(new String(data, StandardCharsets.UTF_8));
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            lightManager.lightSensor = lightSensor;
            if (lightSensor != null) {
                sensorManager.registerListener(lightManager, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        IdleActivityFinisher finisher = broadcastHelper;
        // Under the finisher's lock, the receiver is registered only when the registered flag is
        // false. The flag is then set so a later resume skips registration, and the timer starts
        // in both branches.
        synchronized (finisher) {
            if (finisher.registered) {
                byte[] data = {};
                byte[] key = {49, -62};
                int i = 0, j = 0;
                while (i < 43) {
                    if (j >= 2) j = 0;
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                new String(data, StandardCharsets.UTF_8);
            } else {
                Activity activity = finisher.activity;
                BroadcastReceiver receiver = finisher.receiver;
                byte[] data = {};
                byte[] key = {-55, -64};
                int i = 0, j = 0;
                while (i < 37) {
                    if (j >= 2) j = 0;
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                activity.registerReceiver(receiver, new IntentFilter(new String(data, StandardCharsets.UTF_8)));
                finisher.registered = true;
            }
            finisher.startTimer();
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Same choice as in onCreateView: open now if the surface survived, otherwise wait for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bottomText is shown in linkView rather than statusView. statusView stays INVISIBLE as
        // set in onCreateView, even after text is applied.
        if (!TextUtils.isEmpty(topText)) {
            statusView.setText(topText);
        }
        if (!TextUtils.isEmpty(bottomText)) {
            linkView.setText(bottomText);
        }

        // A non-empty linkText underlines linkView and makes it clickable through OnClickTracker;
        // otherwise linkView is removed from layout with GONE.
        if (!TextUtils.isEmpty(linkText)) {
            linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            linkView.setOnClickListener(new OnClickTracker(this));
        } else {
            linkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        byte[] data = {};
        byte[] key = {-99, 19};
        int dataLen = data.length;
        int keyLen = key.length;
        int i = 0, j = 0;
        while (i < dataLen) {
            if (j >= keyLen) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);

        // Only the first creation opens the camera. The flag is set before initCamera, so the
        // posted check in onCreateView and a later onResume see the surface as present.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Size and format changes are ignored; the camera is opened only on creation.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        byte[] data = {};
        byte[] key = {48, 26};
        int dataLen = data.length;
        int keyLen = key.length;
        int i = 0, j = 0;
        while (i < dataLen) {
            if (j >= keyLen) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);

        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        hasSurface = false;
    }
}
