/*
 * onCreate starts a thread that connects to the host and port in the PushServer resource and hands
 * each line to CheckNewService.deliver; onDestroy closes the socket.
 */
package cn.prirovo.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.prirovo.client636247.CheckNewService;
import cn.prirovo.client636247.R;
import cn.prirovo.client636247.api.LogPrint;
import cn.prirovo.client636247.api.Model;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Reads pushes from the push server's socket, one JSON object a line, and broadcasts each new one.
 */
public class TuisongService extends Service {
	private Socket socket;

	@Override
	public void onCreate() {
		super.onCreate();
		// PushServer is read as host:port, and the second piece is parsed as the port.
		final String[] address = getString(R.string.PushServer).split(":");
		new Thread(new Runnable() {
			public void run() {
				try {
					socket = new Socket(address[0], Integer.parseInt(address[1]));
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					// readLine returns null when the server closes the connection, which ends the
					// loop; a line that is not a JSON object throws, which also ends the thread.
					for (String line; (line = reader.readLine()) != null;)
						CheckNewService.deliver(TuisongService.this, new Model.Tuisong(new JSONObject(line)));
				} catch (Exception e) {
					LogPrint.d("TuisongService", "push server: " + e);
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
