/*
 * Keeps a capped list of running HTTP downloads and turns their callbacks into status-bar
 * notifications, then opens the package installer for each finished file. AddDownload and
 * AddDownloadGoOn create an HttpDownload, which starts its own thread at once and reports back
 * through the HttpDownloadObserver methods here, matched by the counter-based id in its
 * DownloadFileInfo. A finished file moves from the static download list to the static install
 * list. A package-added receiver is registered while that install list is non-empty and
 * unregistered when it empties, and InstallSucceed clears an entry once the receiver reports the
 * package.
 */
package com.norvavel.pkgame.service.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.norvavel.pkgame.service.notification.DownloadNotificationManager;
import com.norvavel.pkgame.service.notification.NewInstallObserver;
import com.norvavel.pkgame.service.notification.NewInstallReceiver;
import com.norvavel.pkgame.service.push.PushInfomationActivity;
import com.norvavel.pkgame.service.vo.DownloadFileInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DownloadFileManager implements HttpDownloadObserver,
		NewInstallObserver {
	/**
	 * Cap on simultaneous downloads; both add methods refuse new work once the shared list holds
	 * this many.
	 */
	private final int m_DFMax = 2;
	private Context m_context;
	private DownloadNotificationManager m_DownloadNtfManager;
	/**
	 * Static, so every manager instance shares the active downloads; finish, error and cancel each
	 * remove an entry, which frees a slot.
	 */
	public static List<HttpDownload> m_HttpDownloadList = new ArrayList<HttpDownload>();
	/**
	 * Finished files awaiting installation, found by id from a notification tap and by package
	 * name when an install or a repeat finish arrives.
	 */
	public static List<DownloadFileInfo> m_InstallApkList = new ArrayList<DownloadFileInfo>();
	/**
	 * Source of download ids; incremented before each new download, so the first id is 1.
	 */
	private static int m_counter = 0;
	
	private NewInstallReceiver m_NewInstallReceiver;
	private IntentFilter installFilter; 
	
	public DownloadFileManager(Context context) {
		m_context = context;
		m_DownloadNtfManager = new DownloadNotificationManager(m_context);
		
		m_NewInstallReceiver = new NewInstallReceiver(this);
		
        // Matches package-added broadcasts, whose data uses the package scheme; the receiver is
        // only registered while installs are pending.
        installFilter = new IntentFilter();  
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");  
 
	}

	public int GetDownloadThreadMax() {
		return m_DFMax;
	}

	/**
	 * Returns false when the cap is reached or an active download already has the same path and
	 * name, else starts a fresh download with isGoon false, so an existing file is deleted and
	 * fetched again. Example: with two downloads running, a third call returns false and changes
	 * nothing.
	 */
	public synchronized boolean AddDownload(String url,
			String path, String name, String iconName, String packageName,
			DownloadFileManagerObserver dmObserver, int postion) {
		if (m_HttpDownloadList.size() < m_DFMax) {
			for (int i = 0; i < m_HttpDownloadList.size(); i++) {
				DownloadFileInfo dfInfo = m_HttpDownloadList.get(i)
						.GetDownloadFileInfo();
				// Duplicates need both path and name to match; the same name in another directory
				// is accepted.
				if (dfInfo.GetPath().equals(path)) {
					if (dfInfo.GetName().equals(name)) {
						return false;
					}
				}
			}
			m_counter++;
			// Every notification uses the app's drawable named icon, or 0 if the lookup fails.
			int icon = getRes(m_context, "drawable","icon");
			DownloadFileInfo dfInfo = new DownloadFileInfo(path, name,
					iconName, packageName, icon, m_counter);

			// The constructor starts the network thread at once, but the callbacks here are
			// synchronized on this manager, so they wait until this method has added the entry.
			HttpDownload httpDownload = new HttpDownload(url, dfInfo, this,
					false, dmObserver,postion);

			m_HttpDownloadList.add(httpDownload);
		} else {
			return false;
		}
		return true;

	}

	/**
	 * Same checks as AddDownload, but the download keeps the existing file and asks only for the
	 * bytes past its current length.
	 */
	public synchronized boolean AddDownloadGoOn(String url,
			String path, String name, String iconName, String packageName,
			DownloadFileManagerObserver dmObserver, int postion) {
		if (m_HttpDownloadList.size() < m_DFMax) {
			for (int i = 0; i < m_HttpDownloadList.size(); i++) {
				DownloadFileInfo dfInfo = m_HttpDownloadList.get(i)
						.GetDownloadFileInfo();
				// TextUtils.equals treats two nulls as equal, so a null path or name matches
				// instead of throwing.
				if (TextUtils.equals(dfInfo.GetPath(), path)) {
					if (TextUtils.equals(dfInfo.GetName(), name)) {
						return false;
					}
				}
			}

			m_counter++;
			int icon = getRes(m_context, "drawable","icon");
			DownloadFileInfo dfInfo = new DownloadFileInfo(path, name,
					iconName, packageName, icon, m_counter);

			HttpDownload httpDownload = new HttpDownload(url, dfInfo, this,
					true, dmObserver,postion);

			m_HttpDownloadList.add(httpDownload);
		} else
			return false;

		return true;
	}

	@Override
	public synchronized void DownloadStart(int index) {

		// Each callback finds the download by id with a linear scan; an id already removed leaves
		// dfInfo null and no notification is shown.
		DownloadFileInfo dfInfo = null;
		for (int i = 0; i < m_HttpDownloadList.size(); i++) {
			if (m_HttpDownloadList.get(i).GetDownloadFileInfo().GetId() == index) {
				dfInfo = m_HttpDownloadList.get(i).GetDownloadFileInfo();
				break;
			}
		}
		if (dfInfo != null)
			m_DownloadNtfManager.ShowNotification(
					PushInfomationActivity.DOWNLOAD_START,dfInfo.GetIcon(), "下载提示："
							+ dfInfo.GetIconName(), dfInfo.GetIconName(),
					"开始下载", index);
	}
	
	@Override
	public synchronized void ProgressDownload(int index, int percentage) {

		DownloadFileInfo dfInfo = null;
		for (int i = 0; i < m_HttpDownloadList.size(); i++) {
			if (m_HttpDownloadList.get(i).GetDownloadFileInfo().GetId() == index) {
				dfInfo = m_HttpDownloadList.get(i).GetDownloadFileInfo();
				break;
			}
		}
		if (dfInfo != null)
			m_DownloadNtfManager.ShowNotification(
					PushInfomationActivity.DOWNLOADING,dfInfo.GetIcon(), "" , dfInfo.GetIconName(),
					"正在下载，已下载" + percentage + "%", index);
	}

	@Override
	public synchronized void DownloadFinish(int index) {
		DownloadFileInfo dfInfo = null;
		// Removing the entry here frees a download slot before installation starts.
		for (int i = 0; i < m_HttpDownloadList.size(); i++) {
			if (m_HttpDownloadList.get(i).GetDownloadFileInfo().GetId() == index) {
				dfInfo = m_HttpDownloadList.get(i).GetDownloadFileInfo();
				m_HttpDownloadList.remove(i);
				break;
			}
		}
		
		
		// An earlier pending install of the same package is dropped and its notification
		// cancelled; if that empties the list, the receiver is unregistered and then registered
		// again below.
		for(int i = 0;i < m_InstallApkList.size();i++){
			if(m_InstallApkList.get(i).GetPackageName().equals(dfInfo.GetPackageName())){
				m_DownloadNtfManager.CancelNotification(m_InstallApkList.get(i).GetId());
				m_InstallApkList.remove(i);
				if(m_InstallApkList.size()==0){
					m_context.unregisterReceiver(m_NewInstallReceiver);
				}
			}
		}
		
		m_DownloadNtfManager.ShowNotification(
				PushInfomationActivity.DOWNLOAD_FINASH,dfInfo.GetIcon(), "下载完成！点击安装",
				dfInfo.GetIconName(), "下载完成！点击安装", index);
		
		// Registers only on the change from empty to non-empty, so the receiver is never
		// registered twice.
		if(m_InstallApkList.size()==0){
			m_context.registerReceiver(m_NewInstallReceiver, installFilter);
		}
		
		m_InstallApkList.add(dfInfo);
		
		// Path and name are joined directly, so a stored path must end with a separator;
		// HttpDownload builds the file the same way.
		InstallApk(dfInfo.GetPath()+dfInfo.GetName());

	}

	@Override
	public synchronized void DownloadError(int index, String msg) {
		DownloadFileInfo dfInfo = null;
		for (int i = 0; i < m_HttpDownloadList.size(); i++) {
			if (m_HttpDownloadList.get(i).GetDownloadFileInfo().GetId() == index) {
				dfInfo = m_HttpDownloadList.get(i).GetDownloadFileInfo();
				m_HttpDownloadList.remove(i);
				break;
			}
		}
		if (dfInfo != null)
			m_DownloadNtfManager.ShowNotification(
					PushInfomationActivity.DOWNLOAD_ERROR,dfInfo.GetIcon() , "下载失败！请重新下载",
					dfInfo.GetIconName(), "下载失败！请重新下载", index);
	}

	@Override
	public synchronized void DownloadCancel(int index) {
		// a cancelled download frees its slot
		for (int i = 0; i < m_HttpDownloadList.size(); i++) {
			if (m_HttpDownloadList.get(i).GetDownloadFileInfo().GetId() == index) {
				m_HttpDownloadList.remove(i);
				break;
			}
		}
		// The notification is cancelled even when the id is no longer in the list.
		m_DownloadNtfManager.CancelNotification(index);
	}

	/**
	 * Reopens the installer for a finished file from its notification id; an unknown id does
	 * nothing.
	 */
	public synchronized void InstallApkOnNotification(int index){
		for(int i = 0;i < m_InstallApkList.size();i++){
			if(m_InstallApkList.get(i).GetId() == index){
				InstallApk(m_InstallApkList.get(i).GetPath()+m_InstallApkList.get(i).GetName());
				break;
			}
		}
	}
	
    /**
     * Reads a resource id by reflection from the nested class package.R$type; for example, type
     * drawable and name icon read R.drawable.icon. Any of the caught failures returns 0.
     */
    public int getRes(Context pContext,String type ,String pVariableName)
    {
        int resId = 0;
        String packageName = pContext.getPackageName() + ".R";
        try
        {
            // Look up the resource id through the app's generated R class
            Class<?> rClass = Class.forName(packageName + "$" + type);
            Field field = rClass.getField(pVariableName);
            field.get(rClass.newInstance());
            resId = field.getInt(null);
        }
        catch (SecurityException e) { }
        catch (NoSuchFieldException e) { }
        catch (ClassNotFoundException e) { }
        catch (IllegalArgumentException e) { }
        catch (IllegalAccessException e) { }
        catch (InstantiationException e) { }
        return resId;
    }
    
    /**
     * Gives the file mode 755 so other processes such as the installer can read it, then opens it
     * with an ACTION_VIEW intent for the APK MIME type; a missing file does nothing.
     */
    public void InstallApk(String filePath)
    {
        File file = new File(filePath);
        if (file.exists())
        {
            try {
                Process chmod = Runtime.getRuntime().exec(new String[] { "chmod", "755", filePath });
                chmod.waitFor();
                chmod.getOutputStream().close();
                chmod.getInputStream().close();
                chmod.getErrorStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(Uri.parse("file://" + filePath), type);
            m_context.startActivity(intent);
        }
    }

	@Override
	public synchronized void InstallSucceed(String packageName) {
		for(int i = 0;i < m_InstallApkList.size();i++){
			if(m_InstallApkList.get(i).GetPackageName().equals(packageName)){
				m_DownloadNtfManager.CancelNotification(m_InstallApkList.get(i).GetId());
				m_InstallApkList.remove(i);
				break;
			}
		}
		if(m_InstallApkList.size()==0){
			m_context.unregisterReceiver(m_NewInstallReceiver);
		}
	}
}
