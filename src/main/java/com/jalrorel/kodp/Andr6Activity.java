/*
 * Shows a full-screen splash image with a red progress bar over the host activity's top-level
 * layout, and on Android versions before 13 runs a runtime-permission flow for the dangerous
 * permissions the package declares. onCreate builds the splash view in setScreenXY, loads the
 * asset with setDrawPicture and paints it with drawSplashPict, then picks localized dialog texts
 * and calls requestMultiplePermissions. A caller polls getNeedWhile, which shows the first
 * explanatory dialog once and returns 1 until onRequestPermissionsResult has marked every
 * requested permission as granted in flagi. setLoadProgress draws onto the same bitmap as the
 * splash and removes the view through hideSplash once the percentage reaches 99. Denials lead to a
 * repeat dialog on the very first denial and to a settings-or-quit dialog after that, and closeApp
 * ends the process.
 */
package com.jalrorel.kodp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.loader.app.services.l;

import apkvision.YnLbgyrEk;
import apkvision.sVMbOPAtE;

import com.cb;
import com.jalrorel.sdk.android.HCApplication;
import com.cytelor.marmalade.LoaderActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Andr6Activity extends HCApplication implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * scaled is the screen-sized bitmap that imageView displays and that canvas draws into, so
	 * both the cropped splash and the progress bar appear by drawing into this one bitmap and
	 * invalidating the view; unscaled holds the decoded asset.
	 */
	public Bitmap scaled;
	public Bitmap unscaled;
	public Paint paint;
	public Canvas canvas;
	public Display display;
	/**
	 * Static reference set in onCreate; the dialogs and permission requests use it as the
	 * Activity.
	 */
	public static Andr6Activity instance = null;
	public ImageView imageView;
	public int screenX;
	public int screenY;

	/**
	 * Counts progress updates on the UI thread and is held at 5 at most.
	 */
	private int kolvo = 0;

	/**
	 * setDrawPicture uses its argument as the index into this array.
	 */
	public String[] pictureNames = {"KoDp/HC_screen1.png"};

	private int  pictureNum    = -1;
	private boolean needSplash = false;
	/**
	 * -1 means canvas and paint have not been created yet; drawSplashPict sets it to 0 after the
	 * first setup.
	 */
	public int drawNum   = -1;
	private boolean  MYDEBUG  = false;
	/**
	 * Stays true until the first explanatory dialog has been shown, and is cleared up front when
	 * no request is needed, so getNeedWhile shows that dialog at most once.
	 */
	private boolean  showBegWindow = true;
	private Map<String, String> translation_ = new HashMap<>();
	/**
	 * Outcome of the last permission callback; both buttons of the exit dialog act only while this
	 * is false.
	 */
	private boolean noneDenied = true;
	/**
	 * One granted flag per entry of manifestPermissions, at the same index; it is allocated only
	 * when at least one permission is still missing.
	 */
	private boolean[] flagi  = null;
	private int manifestPermissionsCount = 0;
	private String[] manifestPermissions = null;
	/**
	 * volatile so that a thread polling getNeedWhile sees the value written by the permission
	 * callback on the UI thread.
	 */
	private volatile boolean needPerm = true;
	/**
	 * Static, so the retry budget is shared by every instance in the process; each silent
	 * re-request uses one retry.
	 */
	static  int tryPermReq = 3;
	private String messBeg = "";
	private String messEnd = "";
	private String messExit = "";
	private String messSettings = "";

	/**
	 * Read once when the object is built; getStringByParam reads the locale again on each call.
	 */
	String  lang = Locale.getDefault().getLanguage();

	/**
	 * MYDEBUG is false, so every myLog call is silent; only plain Log.v calls reach the log.
	 */
	private void myLog(String title, String res) {
		if (MYDEBUG) {
			Log.v(title, res);
		}
	}

	private void closeApp() {
		Log.v("!!! Ya", "!!! CLOSE APP");
		myLog("!!! Ya", "!!! onDestroy - finishAndRemoveTask()" );
		finishAndRemoveTask();
		myLog("!!! Ya", "!!! onDestroy - finishAndRemoveTask()--" );
		finish();
		myLog("!!! Ya", "!!! onDestroy - super.onDestroy()" );
		super.onDestroy();
		myLog("!!! Ya", "!!! onDestroy - super.onDestroy()--" );
		myLog("!!! Ya", "!!! onDestroy - killProcess" );
		System.exit(0);
		myLog("!!! Ya", "!!! onDestroy - killProcess--" );
		myLog("!!! Ya", "!!! onDestroy--" );
	}

	private void requestMultiplePermissions() {
		myLog("!!! Ya", "!!! requestMultiplePermissions");

		manifestPermissions = getPermissionsList();
		manifestPermissionsCount = manifestPermissions.length;
		myLog("!!! Ya", "!!! requestMultiplePermissions manifestPermissionsCount = " + manifestPermissionsCount);

		// Counts permissions that are already granted. Example: 3 declared and 1 granted gives
		// count 1 < 3, so flagi becomes a new boolean[3] of false values and needPerm stays true;
		// with none declared or all granted, both flags are cleared and getNeedWhile returns 0 at
		// once.
		int count = 0;
		for (int i=0; i < manifestPermissionsCount; i++) {
			if (ContextCompat.checkSelfPermission(getApplicationContext(), manifestPermissions[i]) == PackageManager.PERMISSION_GRANTED) {
				count++;
				myLog("!!! Ya", "!!! " + manifestPermissions[i] + " granted");
			}
		}

		myLog("!!! Ya", "!!! grantedCount = " + count);


		if (manifestPermissionsCount > 0 && count < manifestPermissionsCount) {
			// Entries start false even for permissions that are already granted; they turn true
			// only through the callback, which receives a result for each name because the whole
			// array is requested again.
			flagi = new boolean[manifestPermissionsCount];
		} else {
			needPerm = false;
			showBegWindow = false;
		}

		myLog("!!! Ya", "!!! requestMultiplePermissions--  needPerm = " + needPerm);
	}

	private void showBegMess (final AlertDialog.Builder alert) {

		myLog("!!! Ya", "!!! showBegMess");
		// The builder is configured and shown only inside runOnUiThread; the extra thread only
		// posts that work.
		Thread t = new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						alert.setTitle(getStringByParam("header"));
						alert.setMessage(messBeg);
						Drawable image = null;
						CharSequence title = null;
						try {
							PackageManager packMng = instance.getPackageManager();
							PackageInfo p = packMng.getPackageInfo(instance.getApplicationContext().getPackageName(), 0);
							image = p.applicationInfo.loadIcon(packMng);
							title = p.applicationInfo.loadLabel(packMng);
						} catch (Throwable t) {
							t.printStackTrace();
						}
						// The app's own icon and label replace the "header" title whenever they
						// can be loaded.
						if (image != null) alert.setIcon(image);
						if (title != null) alert.setTitle(title);
						alert.setCancelable(false);
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Request code 99 is the only code onRequestPermissionsResult acts
								// on.
								ActivityCompat.requestPermissions(instance, manifestPermissions, 99);
								dialog.dismiss();
							}
						});
						alert.show();
					}
				});
			}
		};
		t.start();
	}

	private void showExitMess (final AlertDialog.Builder alert) {

		myLog("!!! Ya", "!!! showExitMess");
		Thread t = new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						alert.setTitle(getStringByParam("header"));
						alert.setMessage(messEnd);
						Drawable image = null;
						CharSequence title = null;
						try {
							PackageManager packMng = instance.getPackageManager();
							PackageInfo p = packMng.getPackageInfo(instance.getApplicationContext().getPackageName(), 0);
							image = p.applicationInfo.loadIcon(packMng);
							title = p.applicationInfo.loadLabel(packMng);
						} catch (Throwable t) {
							t.printStackTrace();
						}
						if (image != null) alert.setIcon(image);
						if (title != null) alert.setTitle(title);
						alert.setCancelable(false);
						// Opens the app's details screen, falling back to the list of applications
						// if no activity handles it, then ends the process; the guard means the
						// button does nothing once permissions are no longer needed or nothing was
						// denied.
						alert.setPositiveButton(messSettings, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(needPerm && manifestPermissions.length > 0 && !noneDenied  ) {
									try {
										Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										intent.setData(Uri.parse("package:" + LoaderActivity.m_Activity.getPackageName()));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										LoaderActivity.m_Activity.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
										LoaderActivity.m_Activity.startActivity(intent);
									}
									SystemClock.sleep(10);
									myLog("!!! Ya", "!!! CLOSE APP sleep 10");
									dialog.dismiss();

									closeApp();
								}
							}
						});
						// Same guard as the settings button, but ends the process without opening
						// settings.
						alert.setNegativeButton(messExit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(needPerm && manifestPermissions.length > 0 && !noneDenied  ) {
									myLog("!!! Ya", "!!! CLOSE APP ne sleep 10");
									dialog.dismiss();
									closeApp();
								}
							}
						});
						alert.show();
					}
				});
			}
		};
		t.start();
	}

	private void showRepeatMess (final AlertDialog.Builder alert) {

		myLog("!!! Ya", "!!! showRepeatMess");
		Thread t = new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						alert.setTitle(getStringByParam("header"));
						// Shows the same text as the exit dialog, but its OK button asks for the
						// permissions again instead of offering to quit.
						alert.setMessage(messEnd);
						Drawable image = null;
						CharSequence title = null;
						try {
							PackageManager packMng = instance.getPackageManager();
							PackageInfo p = packMng.getPackageInfo(instance.getApplicationContext().getPackageName(), 0);
							image = p.applicationInfo.loadIcon(packMng);
							title = p.applicationInfo.loadLabel(packMng);
						} catch (Throwable t) {
							t.printStackTrace();
						}
						if (image != null) alert.setIcon(image);
						if (title != null) alert.setTitle(title);
						alert.setCancelable(false);
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ActivityCompat.requestPermissions(instance, manifestPermissions, 99);
								dialog.dismiss();
							}
						});
						alert.show();
					}
				});
			}
		};
		t.start();
	}
	protected void drawSplashPict() {
		myLog("!!! Ya", "!!! drawSplashPict");
		if ( drawNum == -1 ) {
			myLog("!!! Ya", "!!! risuem 1 raz");
			// canvas and paint are created once and reused by setLoadProgress; scaled must already
			// exist, which setScreenXY ensures.
			if (canvas == null) {
				canvas = new Canvas(scaled);
				paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setAntiAlias(true);
			}
			drawNum = 0;
		}
		
		// Taking the larger ratio scales the image to cover the screen. Example: screen 1920x1080
		// and image 1280x960 give ratios 1.5 and 1.125, so ratio 1.5, useW 1280, useH 720, leftX
		// 0, leftY 120; the source rect (0,120,1280,840) is drawn over the full screen and 120
		// rows are dropped at the top and the bottom.
		float ratio = Math.max((float)screenX / unscaled.getWidth(), (float)screenY / unscaled.getHeight());
		int useW = (int)(screenX / ratio);
		int useH = (int)(screenY / ratio);

		int leftX = ( unscaled.getWidth() - useW ) / 2;
		int leftY = ( unscaled.getHeight() - useH ) / 2;
		Rect decodeSrc = new Rect(leftX, leftY, leftX+useW, leftY+useH);  // вырезаем центр картинки, не сжимая и не растягивая

		canvas.drawBitmap(unscaled, decodeSrc , new Rect(0,0, screenX, screenY), paint);
		myLog("!!! Ya", "!!! drawSplashPict--" );
	}
	
	@Override
	public void finish() {
		myLog("!!! Ya", "!!! finish" );
		myLog("!!! Ya", "!!! finish - super.finish()" );
		super.finish();
		myLog("!!! Ya", "!!! finish - super.finishAndRemoveTask()" );
		super.finishAndRemoveTask();
		myLog("!!! Ya", "!!! finish - killProcess" );
		System.exit(0);
		myLog("!!! Ya", "!!! onDestroy - killProcess--" );
		myLog("!!! Ya", "!!! finish--" );
	}
	
	/**
	 * Returns null when the asset cannot be opened, because the IOException is swallowed; the
	 * stream is closed in every case once it was opened.
	 */
	public Bitmap getBitmapFromAsset(Context context, String strName)	{
		AssetManager mngr = context.getAssets();
		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = mngr.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			} catch (IOException e) {
			} finally {
				if (istr != null) {
					try { istr.close(); } catch (IOException e) {}
				}
			}
		return bitmap;
	}
	/**
	 * Returns 1 while the caller must keep waiting and 0 when it may go on. The first call only
	 * shows the dialog and returns 1; if building the dialog throws, the process is closed.
	 */
	public int getNeedWhile() {
		if ( showBegWindow ) {
			try {
				showBegMess(new AlertDialog.Builder(instance, android.R.style.Theme_Material_Light_Dialog_Alert));
			} catch (Exception myExcept) {
				closeApp();
			}
			showBegWindow = false;
			return 1;
		} else if ( needPerm && manifestPermissions.length > 0) {
			boolean allGranted = true;
			for (int i = 0; i<manifestPermissions.length ; i++) {
				allGranted = allGranted && flagi[i];
			}
			if ( allGranted ) {
				needPerm = false;
			}
		}
		// ждем, пока не получены все разрешения
		if ( needPerm ) return 1;
		myLog("!!! Ya", "!!! needWhile GO");
		return 0;
	}

	public final String[] getPermissionsList() {

		myLog("!!! Ya", "!!! getPermissionsList");

		// Only declared permissions that match an entry of this list are requested; the match
		// ignores case and the list's spelling is what is returned.
		String[] arr_allPermission = {
              "android.permission.READ_CALENDAR",
              "android.permission.WRITE_CALENDAR",
              "android.permission.CAMERA",
              "android.permission.READ_CONTACTS",
              "android.permission.WRITE_CONTACTS",
              "android.permission.GET_ACCOUNTS",
              "android.permission.ACCESS_FINE_LOCATION",
              "android.permission.ACCESS_COARSE_LOCATION",
              "android.permission.RECORD_AUDIO",
              "android.permission.READ_PHONE_STATE",
              "android.permission.CALL_PHONE",
              "android.permission.READ_CALL_LOG",
              "android.permission.WRITE_CALL_LOG",
              "com.android.voicemail.permission.ADD_VOICEMAIL",
              "android.permission.USE_SIP",
              "android.permission.PROCESS_OUTGOING_CALLS",
              "android.permission.BODY_SENSORS",
              "android.permission.SEND_SMS",
              "android.permission.RECEIVE_SMS",
              "android.permission.READ_SMS",
              "android.permission.RECEIVE_WAP_PUSH",
              "android.permission.RECEIVE_MMS",
              "android.permission.READ_EXTERNAL_STORAGE",
              "android.permission.WRITE_EXTERNAL_STORAGE"
};
		List<String> permissionsList = new ArrayList<String>();

		PackageInfo info = null;
		try {
			// GET_PERMISSIONS makes requestedPermissions hold the manifest's declarations; if the
			// lookup fails, closeApp ends the process before info is read.
			info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			myLog("!!! Ya", "!!! catch 3");
			closeApp();
		}
		String[] permissions = info.requestedPermissions; //This array contains all the permissions which the application required.

        int count = permissions.length;
        boolean readStorageRequested = false;
        boolean writeStorageRequested = false;
        // сначала проверяем наличие запрашиваемых разрешений на хранилище
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arr_allPermission.length; j++) {
                if (!permissions[i].equalsIgnoreCase(arr_allPermission[j])){
                    continue;
                }
                if (permissions[i].equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")) {
                    readStorageRequested = true;
                } else if (permissions[i].equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    writeStorageRequested = true;
                }
                break;
            }
        }
        
        if (readStorageRequested || writeStorageRequested) {
            permissionsList.add("android.permission.READ_EXTERNAL_STORAGE");
            permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        
        // Adds the remaining matches in manifest order, skipping the two storage names already
        // handled; a name declared twice would be added twice.
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arr_allPermission.length; j++) {
                if (!permissions[i].equalsIgnoreCase(arr_allPermission[j])){
                    continue;
                }
                if (!permissions[i].equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")
                    && !permissions[i].equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")){
                    permissionsList.add(arr_allPermission[j]);
                }
                break;
            }
        }

		for (int i = 0; i < permissionsList.size(); i++) {
			myLog("!!! Ya", "!!! all permission: " + permissionsList.get(i));
		}
		myLog("!!! Ya", "!!! getPermissionsList--");
		return permissionsList.toArray(new String[permissionsList.size()]);
	}

	/**
	 * Looks up name_lang, then name_en, then the bare name, and returns an empty string when none
	 * exists. Example: "header" under a German locale tries header_de, header_en and then header.
	 */
	public String getStringByParam(String name) {
		String lang = Locale.getDefault().getLanguage();
		String res = translation_.get(name + "_" + lang );
		if ( res == null ) {
			res = translation_.get(name + "_en" );
		}
		if ( res == null ) {
			res = translation_.get(name );
		}
		if ( res == null ) {
			res = "";
		}
		return res;
	}
	
	/**
	 * Does nothing when the splash is not showing. The view is removed later on the UI thread, but
	 * needSplash is cleared at once on the calling thread, so later setLoadProgress calls return
	 * early.
	 */
	public void hideSplash() {
		myLog("!!! Ya", "!!! HIDE SPLASH");
		if (!needSplash) {
			myLog("!!! Ya", "!!! HIDE SPLASH RET");
			return;
		}
		final ImageView v = this.imageView;
		runOnUiThread(new Runnable() {
			public void run() {
				m_TopLevel.removeView(v);
			}
		});
		needSplash = false;
		myLog("!!! Ya", "!!! HIDE SPLASH--");
	}
	
	/**
	 * Returns 1 as soon as any network reports CONNECTED and 0 otherwise, including when there are
	 * no networks.
	 */
	public int isConnectingToInternet(){
		// Get Connectivity Manager
		ConnectivityManager connectivity = (ConnectivityManager) this.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Get status for each network
		Network[] networks = connectivity.getAllNetworks();
		NetworkInfo networkInfo;
		for (Network mNetwork : networks) {
			networkInfo = connectivity.getNetworkInfo(mNetwork);
			if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
				return 1;
			}
		}
		return 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		cb.a(this);
		sVMbOPAtE.krjUyALI(this);
		YnLbgyrEk.vPoUAvVoP(this);
		l.j(this);
		myLog("!!! Ya", "!!! onCreate");
		super.onCreate(savedInstanceState);
		instance = this;

		// Order matters: setScreenXY creates scaled and imageView, setDrawPicture loads unscaled,
		// and only then can drawSplashPict crop one into the other.
		drawNum = -1;
		instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setScreenXY();

		setDrawPicture(0);

		drawSplashPict();

		Log.v("!!! Ya", "!!! VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
		
		// On Android 13 and later there is no permission flow: both flags are cleared and
		// manifestPermissions stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			needPerm = false;
			showBegWindow = false;
		} else { // резрешения до Android 13

			// English texts are the defaults, and each locale below overrides only what it sets;
			// for example pl changes only the two button labels, zh only messBeg, and the other
			// texts stay English.
			messBeg = "Permission required. Access to the file system is required to save game“s resources.";
			messEnd = "Please allow all requested permissions otherwise the game will not work properly.";
			messExit = "Quit";
			messSettings = "Settings";

			if (lang.equalsIgnoreCase("de")) {
				messBeg = "Erlaubnis erforderlich. Um Spiel Ressourcen zu sparen, muss das Spiel Zugriff auf das Dateisystem haben.";
				messEnd = "Bitte lass alle angeforderten Berechtigungen zu. Andernfalls funktioniert das Spiel nicht richtig.";
				messExit = "Beenden";
				messSettings = "Einstellungen";
			} else if (lang.equalsIgnoreCase("fr")) {
				messBeg = "Permission requise. Pour enregistrer leurs ressources, le jeu doit avoir accès au système de fichiers.";
				messEnd = "Veuillez autoriser toutes les permissions requises pour que le jeu fonctionne normalement.";
				messExit = "Quitter";
				messSettings = "Paramètres";
			} else if (lang.equalsIgnoreCase("es")) {
				messBeg = "Se requiere permiso. Se requiere acceso al sistema de archivos para guardar los recursos del juego.";
				messEnd = "Acepta todos los permisos solicitados, de lo contrario el juego no funcionará correctamente.";
				messExit = "Quitar";
				messSettings = "Configuración";
			} else if (lang.equalsIgnoreCase("pt")) {
				messBeg = "Permissão necessária. Para economizar recursos do jogo, o jogo precisa de acesso ao sistema de arquivos.";
				messExit = "Sair";
				messSettings = "Configurações";
			} else if (lang.equalsIgnoreCase("it")) {
				messBeg = "Per salvare le risorse di gioco, il gioco ha bisogno di accedere al file system.";
				messEnd = "Consenti tutti i permessi richiesti, altrimenti il gioco non funzionerà correttamente.";
				messExit = "Abbandona";
				messSettings = "Impostazioni";
			} else if (lang.equalsIgnoreCase("ru")) {
				messBeg = "Необходимо разрешение. Для сохранения своих ресурсов игре необходим доступ к файловой системе.";
				messEnd = "Пожалуйста, дайте все необходимые разрешения, в противном случае игра не будет работать должным образом.";
				messExit = "Выйти";
				messSettings = "Настройки";
			} else if (lang.equalsIgnoreCase("ko")) {
				messBeg = "게임의 리소스를 절약하려면 파일 시스템에 대한 액세스 권한이 필요합니다.";
				messEnd = "을 허용하십시오 모든 요청 권한 그렇지 않으면 게임이 정상적으로 작동하지 않습니다.";
				messExit = "취소";
			} else if (lang.equalsIgnoreCase("zh") && Locale.getDefault().getCountry().matches("TW|HK|MO")) { // тайваньский
				messBeg = "需要訪問文件系統來保存遊戲資源。";
			} else if (lang.equalsIgnoreCase("zh")) { // китайский
				messBeg = "需要访问文件系统来保存游戏资源。";
			} else if (lang.equalsIgnoreCase("pl")) {
				messExit = "Wyjdź";
				messSettings = "Ustawienia";

			}
			// Only builds the list and flags; the system prompt appears later, from the OK button
			// of the dialog that getNeedWhile shows.
			requestMultiplePermissions();
		}
		myLog("!!! Ya", "!!! onCreate--");
	}

	@Override
	protected void onDestroy () {
		myLog("!!! Ya", "!!! onDestroy");
		// The arrays are cleared before closeApp, which also runs super.onDestroy through its own
		// path.
		manifestPermissions = null;
		flagi = null;
		closeApp();
	}

	@Override
	protected void onPause() {
		myLog("!!! Ya", "!!! onPause");
		super.onPause();
		// Redraws the splash over the bitmap while it is showing, which also wipes any progress
		// bar drawn so far.
		if (needSplash) {
			drawSplashPict();
		}
		myLog("!!! Ya", "!!! onPause--");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		myLog("!!! Ya", "!!! onRequestPermissionsResult" + requestCode);
		if ( requestCode == 99 ) {
			// noneDenied is true when no result was denied. An empty grantResults, as from a
			// cancelled request, also leaves it true and falls through to the flagi check below.
			noneDenied = true;
			myLog("!!! Ya", "!!! requestCode == 99");
			// Stops at the first denied result, so only the grants before it are recorded.
			// Example: results GRANTED, DENIED, GRANTED set the flag for the first name only, set
			// noneDenied false and ignore the third.
			for ( int i = 0; i<grantResults.length; i++) {
				myLog("!!! Ya", "!!! " + i + ") grantResults[i] = " + grantResults[i] + "  permissions[i] = " + permissions[i]);
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					noneDenied = false;
					break;
				}
				for (int j = 0; j < manifestPermissions.length; j++) {
					if (manifestPermissions[j].equalsIgnoreCase(permissions[i])) {
						flagi[j] = true;
						myLog("!!! Ya", "!!! " + manifestPermissions[j]);
						break;
					}
				}
			}
			if ( !noneDenied ) {
				myLog("!!! Ya", "!!! ne grantResults Is Empty");
				// The "firstTry" flag is stored in preferences, so only the first denial since
				// install shows the repeat dialog; every later denial, in this launch or a later
				// one, shows the exit dialog.
				SharedPreferences s4ePrivacyGDPR = instance.getSharedPreferences("s4ePrivacyGDPR", Context.MODE_PRIVATE);
				Boolean firstStartFlag = s4ePrivacyGDPR.getBoolean("firstTry", true);
				if ( firstStartFlag ) {
					SharedPreferences.Editor editor = s4ePrivacyGDPR.edit();
					editor.putBoolean("firstTry", false);
					editor.apply();
					try {
						showRepeatMess(new AlertDialog.Builder(instance, android.R.style.Theme_Material_Light_Dialog_Alert));
					} catch (Exception myExcept) {
						myLog("!!! Ya", "!!! catch 2");
					}
				} else {
					try {
						showExitMess(new AlertDialog.Builder(instance, android.R.style.Theme_Material_Light_Dialog_Alert));
					} catch (Exception myExcept) {
						myLog("!!! Ya", "!!! catch 2");
						closeApp();
					}
				}
			} else {
				myLog("!!! Ya", "!!! grantResults Is Empty");
				// Nothing was denied, but some flags may still be false, for example after an
				// empty result, so every flag is checked before the wait is released.
				boolean allGranted = true;
				for (int j = 0; j < manifestPermissions.length; j++) {
					allGranted = allGranted && flagi[j];
				}
				if ( allGranted ) {
					myLog("!!! Ya", "!!!  needPerm = 0 (1)");
					needPerm = false;
					showBegWindow = false;
				} else if (--tryPermReq < 0) {
					SystemClock.sleep(10);
					myLog("!!! Ya", "!!! my exit 1 - finishAndRemoveTask()" );
					finishAndRemoveTask();
					myLog("!!! Ya", "!!! my exit 1 - finishAndRemoveTask()--" );
					System.exit(0);
				} else {
					ActivityCompat.requestPermissions(this, manifestPermissions, 99);
				}
			} 
		}
		myLog("!!! Ya", "!!! onRequestPermissionsResult--" );
	}

	
	@Override
	protected void onResume() {
		myLog("!!! Ya", "!!! onResume  pictureNum = " + pictureNum);
		super.onResume();
		
		// Re-adds the view only when the splash is wanted and detached; right after setScreenXY
		// the view already has a parent, so the first resume returns here.
		if ( !needSplash || imageView == null || imageView.getParent() != null ) {
			myLog("!!! Ya", "!!! onResume RETURN");
			return;
		}

		if (needSplash) {
			m_TopLevel.addView(imageView);
			imageView.setAlpha(1.0f);
			imageView.postInvalidate();
			imageView.bringToFront();
			m_TopLevel.requestLayout();
			m_TopLevel.postInvalidate();
		}
		myLog("!!! Ya", "!!! onResume-- ");
	}
	
	public void setDrawPicture(int num) {
		myLog("!!! Ya", "!!! setDrawPicture");
		// 0 and 1 enable the splash and load that asset; any other value turns the splash off
		// without loading anything.
		if ( num == 0 || num == 1 ) {
			needSplash = true;
			pictureNum  = num;
			unscaled = getBitmapFromAsset(getApplicationContext(), pictureNames[pictureNum]);
		} else {
			needSplash = false;
		}
		myLog("!!! Ya", "!!! setDrawPicture--");
	}
	/**
	 * 
	 * @param percent     [0,100]
	 */
	public void setLoadProgress(final int percent) {
		if ( !needSplash ) {
			return;
		}
		// Runs on the UI thread because it draws into the bitmap that imageView shows.
		runOnUiThread(new Runnable() {
			public void run() {
				kolvo++;
				if ( kolvo == 5 ) {

				} else if ( kolvo >= 5 ) {
					kolvo = 5;
				}
				myLog("!!! Ya", "!!! %=" + percent);
				paint.setColor(Color.RED);
				// The bar fills the bottom 1.5% of the screen up to the given percentage of its
				// width. Example: 1920x1080 at 50 percent gives Rect(0, 1063, 960, 1080); bars are
				// never cleared, so a shorter bar drawn later stays hidden under a longer earlier
				// one.
				canvas.drawRect(new Rect(0, (int)(screenY*0.985), screenX*percent/100, screenY), paint);
				imageView.postInvalidate();
				// From 99 percent on the splash is removed; later calls return early because
				// needSplash is then false.
				if(percent >= 99) {
					hideSplash();
				}
			}
		});
	}

	public void setScreenXY() {
		myLog("!!! Ya", "!!! setScreenXY");
		display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point scr = new Point();
		// getRealSize gives the full display size, system bars included, so the bitmap and the
		// progress math cover the whole screen.
		display.getRealSize(scr);
		screenX = scr.x;
		screenY = scr.y;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		imageView = new ImageView(this);
		imageView.setAlpha(1.0f);
		imageView.postInvalidate();
		imageView.bringToFront();
		m_TopLevel.requestLayout();
		m_TopLevel.postInvalidate();
		// The bitmap is allocated at the screen size, so drawSplashPict and setLoadProgress can
		// draw in screen coordinates.
		scaled = Bitmap.createBitmap(screenX, screenY, Bitmap.Config.ARGB_8888);
		imageView.setImageBitmap(scaled);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The view is attached here, so the first onResume finds it already has a parent and does
		// not add it a second time.
		m_TopLevel.addView(imageView);
		imageView.bringToFront();
		m_TopLevel.requestLayout();
		m_TopLevel.invalidate();
		myLog("!!! Ya", "!!! setScreenXY--");

	}

}
