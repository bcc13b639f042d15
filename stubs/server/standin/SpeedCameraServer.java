/*
 * Stand-in for the speed-camera service: a small HTTP server on loopback that answers the app's
 * actions from the data files beside it (types.txt, cameras.txt, push.txt) and from what the app
 * sends it. Run alone: java -cp target/test-classes standin.SpeedCameraServer [port [dataDir]]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpeedCameraServer {
	private String typesVersion;
	private final List<String[]> types = new ArrayList<>();
	private int cameraVersion;
	private final List<double[]> cameras = new ArrayList<>();
	private final List<String[]> pushes = new ArrayList<>();
	private final List<String> reports = new ArrayList<>();
	private final File uploadDir;
	private HttpServer server;

	/** Reads the data files in dataDir; uploaded tracks are kept in uploadDir. */
	public SpeedCameraServer(File dataDir, File uploadDir) throws IOException {
		this.uploadDir = uploadDir;
		for (String[] row : rows(new File(dataDir, "types.txt"))) {
			if (row[0].equals("version")) {
				typesVersion = row[1];
			} else {
				types.add(row);
			}
		}
		for (String[] row : rows(new File(dataDir, "cameras.txt"))) {
			if (row[0].equals("version")) {
				cameraVersion = Integer.parseInt(row[1]);
			} else {
				cameras.add(new double[] { Double.parseDouble(row[0]), Double.parseDouble(row[1]),
						Integer.parseInt(row[2]), Integer.parseInt(row[3]), Integer.parseInt(row[4]) });
			}
		}
		pushes.addAll(rows(new File(dataDir, "push.txt")));
	}

	private static List<String[]> rows(File file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split(",", -1));
			}
		}
		return rows;
	}

	/** Starts on a free loopback port (or the given one) and returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/trafficradio/speedCamera/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The reports kept so far, as gridVer_gridID_index. */
	public synchronized List<String> reports() {
		return new ArrayList<>(reports);
	}

	static int gridOf(double lon, double lat) {
		return (int) Math.floor(lat / 0.05) * 10000 + (int) Math.floor(lon / 0.05);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, byte[]> files = new HashMap<>();
		Map<String, String> params = Exchanges.params(exchange, files);
		String path = exchange.getRequestURI().getPath();
		String result;
		synchronized (this) {
			try {
				result = answer(path.substring(path.lastIndexOf('/') + 1), params, files);
			} catch (RuntimeException e) {
				result = null;
			}
		}
		Exchanges.answer(exchange, 200, result == null ? "{\"Status\":0}" : "{\"Status\":1,\"Result\":{" + result + "}}");
	}

	/** The members of the answer's Result, or null for a request it cannot serve. */
	private String answer(String action, Map<String, String> params, Map<String, byte[]> files) throws IOException {
		switch (action) {
		case "getSpeedCameraDataLatestVersion.action":
			return latestVersion(params.get("reportVersion"));
		case "getCameras.action":
			return cameras(params.get("gridVersionPairs"));
		case "userAddCamera.action":
			return addCamera(params);
		case "reportErrorCamera.action":
			String id = params.get("errorCameraId");
			if (id == null || !id.matches("-?\\d+_\\d+_\\d+")) {
				return null;
			}
			reports.add(id);
			return "";
		case "uploadUserTrack.action":
			byte[] track = files.get("track");
			if (track == null) {
				return null;
			}
			uploadDir.mkdirs();
			Files.write(new File(uploadDir, new File(params.get("track")).getName()).toPath(), track);
			return "";
		case "getPushMsg.action":
			return pushMessages(Long.parseLong(params.get("lastPushTime")));
		default:
			return null;
		}
	}

	private String latestVersion(String reportVersion) {
		StringBuilder out = new StringBuilder("\"Version\":" + Exchanges.quote(String.valueOf(cameraVersion)));
		if (!typesVersion.equals(reportVersion)) {
			out.append(",\"ReportVersion\":").append(Exchanges.quote(typesVersion)).append(",\"MonitorTypes\":[");
			for (int i = 0; i < types.size(); i++) {
				String[] t = types.get(i);
				out.append(i == 0 ? "" : ",").append("{\"MonitorSubType\":").append(t[0])
						.append(",\"MonitorMainType\":").append(t[1])
						.append(",\"MonitorPriority\":").append(t[2])
						.append(",\"MonitorIsPlaySpeed\":").append(t[3])
						.append(",\"MonitorName\":").append(Exchanges.quote(t[4]))
						.append(",\"MonitorDescription\":").append(Exchanges.quote(t[5])).append('}');
			}
			out.append(']');
		}
		return out.toString();
	}

	private String cameras(String gridVersionPairs) {
		String version = String.valueOf(cameraVersion);
		StringBuilder out = new StringBuilder("\"Version\":" + Exchanges.quote(version) + ",\"TrafficGrids\":[");
		boolean first = true;
		for (String pair : gridVersionPairs.split("\\|")) {
			String[] idAndVersion = pair.split(",");
			int gridId = Integer.parseInt(idAndVersion[0]);
			if (idAndVersion[1].equals(version)) {
				continue;
			}
			StringBuilder memo = new StringBuilder();
			int index = 0;
			for (double[] c : cameras) {
				if (gridOf(c[0], c[1]) == gridId) {
					memo.append(index == 0 ? "" : ";").append(index++).append(',').append((int) c[2]).append(',')
							.append((int) c[3]).append(',').append((int) c[4]).append(',').append(c[0]).append(',')
							.append(c[1]);
				}
			}
			out.append(first ? "" : ",").append("{\"GridID\":").append(gridId).append(",\"GridVersion\":")
					.append(Exchanges.quote(version)).append(",\"MonitorMemo\":").append(Exchanges.quote(memo.toString()))
					.append('}');
			first = false;
		}
		return out.append(']').toString();
	}

	/** The app's camera styles: 1 red light, 2 illegal, 3 flow speed, 4 to 12 limits 40 to 120. */
	private String addCamera(Map<String, String> params) {
		int style = Integer.parseInt(params.get("cameraStyle"));
		double lon = Double.parseDouble(params.get("carLng"));
		double lat = Double.parseDouble(params.get("carLat"));
		int subType = style == 1 ? 1 : style == 2 ? 21 : style == 3 ? 141 : 11;
		int limit = style >= 4 && style <= 12 ? style * 10 : 0;
		if (style < 1 || style > 12) {
			return null;
		}
		cameras.add(new double[] { lon, lat, subType, limit, Integer.parseInt(params.get("carAngle")) });
		cameraVersion++;
		return "\"RevisedLng\":" + lon + ",\"RevisedLat\":" + lat;
	}

	private String pushMessages(long lastPushTime) {
		StringBuilder out = new StringBuilder("\"RemoteNotifications\":[");
		boolean first = true;
		for (String[] push : pushes) {
			if (Long.parseLong(push[0]) > lastPushTime) {
				out.append(first ? "" : ",").append("{\"PushTime\":").append(push[0]).append(",\"Content\":")
						.append(Exchanges.quote(push[1])).append('}');
				first = false;
			}
		}
		return out.append(']').toString();
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		SpeedCameraServer server = new SpeedCameraServer(data, new File("target/uploaded_tracks"));
		System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}
}
