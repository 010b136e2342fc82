/*
 * Lists the themes a remote server offers and installs the one tapped. When the view is created, a
 * background task reads the server's themes.txt and fills the grid with one name and thumbnail per
 * line. A tap starts a second task that shows the shared progress bar, streams <name>.zip from the
 * same server URL and unpacks it under SDPATH. It then opens the single-theme screen with the
 * preview's path. Both tasks report any I/O failure through the same no-server toast on the static
 * theme-list activity.
 */
package ralnorex.kjkeyboard.online;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_single_theme;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/**
 * Page 1 of the theme list: the themes the theme server offers (themes.txt, a thumbnail
 * &lt;name&gt;.png each). A tap downloads &lt;name&gt;.zip, unzips it into SDPATH and opens
 * kjkeyboard_single_theme for it.
 */
public class kjkeyboard_customthemefragment extends Fragment implements AdapterView.OnItemClickListener {

	GridView gv;
	String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kjkeyboard_theme_fragment, container, false);
		gv = (GridView) v.findViewById(R.id.gridView1);
		gv.setOnItemClickListener(this);
		url = getString(R.string.theme_server_url);
		// Runs on the pool, so the fetch does not queue behind other tasks on AsyncTask's default
		// serial executor.
		new GetList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return v;
	}

	/**
	 * The file name is appended directly to the configured URL, so that URL must already end with
	 * whatever separator the server needs. For error statuses such as 404, getInputStream throws
	 * an IOException, which both tasks handle like an unreachable server.
	 */
	private InputStream open(String file) throws IOException {
		return ((HttpURLConnection) new URL(url + file).openConnection()).getInputStream();
	}

	private void noServer() {
		kjkeyboard_theme_list.act.showToast(kjkeyboard_theme_list.act.getString(R.string.online_no_server));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new Download().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) parent.getItemAtPosition(position));
	}

	private class GetList extends AsyncTask<Void, Void, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> names = new ArrayList<String>();
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(open("themes.txt")));
				// Trims names and skips blank lines, so a trailing empty line or stray spaces add
				// no empty or mismatched grid entries.
				for (String line; (line = r.readLine()) != null;)
					if (line.trim().length() > 0) names.add(line.trim());
				r.close();
				return names;
			} catch (IOException e) {
				// Null, not a partial list, tells onPostExecute that the server could not be read.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<String> names) {
			if (names == null) {
				noServer();
				return;
			}
			// The adapter keeps the names as its items, and onItemClick reads them back to pick
			// the archive to download.
			gv.setAdapter(new ArrayAdapter<String>(gv.getContext(), R.layout.kjkeyboard_online_item, R.id.onlineName, names) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View row = super.getView(position, convertView, parent);
					// Each thumbnail is expected on the server next to the list, named after the
					// theme with a .png suffix.
					ImageLoader.getInstance().displayImage(url + getItem(position) + ".png", (ImageView) row.findViewById(R.id.onlineThumb));
					return row;
				}
			});
		}
	}

	private class Download extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			kjkeyboard_theme_list.act.showProgressBar();
		}

		@Override
		protected String doInBackground(String... name) {
			try {
				File dir = new File(kjkeyboard_utils.SDPATH);
				ZipInputStream zin = new ZipInputStream(open(name[0] + ".zip"));
				byte[] buf = new byte[8192];
				// Each entry is written at its own relative name under SDPATH. Directory entries
				// only create folders, and a file's parent folders are made first in case the
				// archive lists no directory entries.
				for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
					File f = new File(dir, e.getName());
					if (e.isDirectory()) {
						f.mkdirs();
						continue;
					}
					f.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(f);
					// read returns -1 at the end of the current entry, which ends this copy and
					// moves on to the next entry.
					for (int n; (n = zin.read(buf)) > 0;)
						out.write(buf, 0, n);
					out.close();
				}
				zin.close();
				// Built from the theme name, not from the archive, so it names a real file only if
				// the archive holds <name>/<name>.png.
				return dir.getAbsolutePath() + "/" + name[0] + "/" + name[0] + ".png";
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String packName) {
			// Hidden before the null check, so the progress bar also goes away when the download
			// fails.
			kjkeyboard_theme_list.act.hideProgressBar();
			if (packName == null) {
				noServer();
				return;
			}
			Intent it = new Intent(kjkeyboard_theme_list.act, kjkeyboard_single_theme.class);
			it.putExtra("packName", packName);
			kjkeyboard_theme_list.act.startActivity(it);
		}
	}
}
