package com.zenlanor.cma.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.WidgetLayer;

/**
 * A tap switches the flashlight (the flash of the first camera that has one) on or off. The
 * icon shows dimmed while the light is off.
 */
public class FlashLightLayer extends WidgetLayer {
	private static boolean lightOn;
	/** The open camera holding the light, before Android 6. */
	private static Camera camera;

	public FlashLightLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		showState();
	}

	@Override
	public void onClick(View v) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				setTorch(!lightOn);
			} else {
				setCameraLight(!lightOn);
			}
			lightOn = !lightOn;
		} catch (Exception e) {
			// No camera with a flash, or the camera is busy.
			e.printStackTrace();
		}
		showState();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void setTorch(boolean on) throws CameraAccessException {
		CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
		for (String id : manager.getCameraIdList()) {
			if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
				manager.setTorchMode(id, on);
				return;
			}
		}
		throw new CameraAccessException(CameraAccessException.CAMERA_ERROR, "no flash");
	}

	@SuppressWarnings("deprecation")
	private static void setCameraLight(boolean on) {
		if (on) {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			camera.startPreview();
		} else if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void showState() {
		if (getCompoundDrawables()[1] != null) {
			getCompoundDrawables()[1].mutate().setAlpha(lightOn ? 255 : 128);
		}
	}
}
