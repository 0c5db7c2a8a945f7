/*
 * Stand-in for the app's server, which can't be had here. It serves exactly the calls that
 * util/InstreamServiceConnection makes, over plain HTTP on 127.0.0.1, from the data files in
 * stubs/data (users, activation codes, lenders, vehicles) and what the app sends. Reports and
 * pictures live as long as it runs. Start it with the command in README.md; tests start it
 * in-process on a free port.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

public class StubServer {

	/** Each kind of picture: its name in the URLs, header of its description, header of its
	 *  comment, key of its id, and the list of the report's details that holds it. */
	private static final String[][] KINDS = {
			{ "Profile", "ProfileDescription", null, "VehicleConditionProfileId", "VehicleConditionProfiles" },
			{ "Damage", "DamageDescription", "Damage", "VehicleDamageId", "VehicleDamages" },
			{ "Miscellaneous", "MiscellaneousDescription", "Miscellaneous", "VehicleMiscellaneousId",
					"VehicleMiscellaneouss" } };
	private static final Pattern IMAGE_CALL = Pattern.compile("/api/vehiclecondition/(Add|Update)(\\w+)Image");
	/** Model year codes, the tenth character of a VIN, from 1980 on; they repeat every 30 years. */
	private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

	private final HttpServer http;
	private final ObjectMapper mapper = new ObjectMapper();
	/** user name: password, company id */
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	/** activation code: e-mail, company id */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	private final Set<String> usedCodes = new HashSet<String>();
	/** company id, lender company id, lender name, location id, location name */
	private final List<String[]> lenders;
	/** first eight characters of the VIN: make, model, trim, body style, engine */
	private final Map<String, String[]> vehicles = new HashMap<String, String[]>();
	private final Map<Integer, Report> reports = new LinkedHashMap<Integer, Report>();
	private int nextAssetId = 1;
	private int nextPictureId = 1;

	private static class Report {
		String user;
		long createdOn;
		Long modifiedOn;
		Map<String, Object> fields;
		List<Picture> pictures = new ArrayList<Picture>();
	}

	private static class Picture {
		String[] kind;
		String file;
		Map<String, Object> info;
		byte[] bytes;
	}

	private StubServer(int port, File dataDir) throws IOException {
		for (String[] u : read(dataDir, "users.txt")) {
			users.put(u[0], new String[] { u[1], u[2] });
		}
		for (String[] c : read(dataDir, "codes.txt")) {
			codes.put(c[0], new String[] { c[1], c[2] });
		}
		for (String[] v : read(dataDir, "vehicles.txt")) {
			vehicles.put(v[0], new String[] { v[1], v[2], v[3], v[4], v[5] });
		}
		lenders = read(dataDir, "lenders.txt");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on the port (0 for a free one) with the data files in dataDir. */
	public static StubServer start(int port, File dataDir) throws IOException {
		return new StubServer(port, dataDir);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("Stand-in server at " + server.url());
	}

	private static List<String[]> read(File dir, String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\\|"));
			}
		}
		return rows;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/$", "");
			Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/api/account/SecureLogin")) {
				Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8));
				String[] user = users.get(form.get("UserName"));
				if (user == null || !user[0].equals(form.get("Password"))) {
					send(ex, 401, "Invalid user name or password");
				} else {
					Map<String, Object> json = new LinkedHashMap<String, Object>();
					json.put("UserName", form.get("UserName"));
					json.put("CompanyId", Integer.parseInt(user[1]));
					send(ex, 200, mapper.writeValueAsString(json));
				}
			} else if (path.equals("/api/subscription/ActivateSubscription")) {
				Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8));
				send(ex, 200, String.valueOf(unusedCode(form.get("activationCode"), form.get("emailId")) != null));
			} else if (path.equals("/api/membership/CreateUser")) {
				String[] code = unusedCode(query.get("activationCode"), query.get("Email"));
				String name = query.get("UserName");
				if (code == null || name == null || users.containsKey(name)) {
					send(ex, 406, "The user can't be created");
				} else {
					users.put(name, new String[] { query.get("Password"), code[1] });
					usedCodes.add(query.get("activationCode"));
					send(ex, 201, "");
				}
			} else if (authorized(ex)) {
				serve(ex, path, query, body);
			} else {
				send(ex, 401, "Unauthorized");
			}
		} catch (Exception e) {
			send(ex, 500, String.valueOf(e));
		}
	}

	/** The calls that need the Basic auth of a known user. */
	private void serve(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
		Matcher image = IMAGE_CALL.matcher(path);
		if (path.equals("/api/company/AssociatedCompanies")) {
			Map<String, Map<String, Object>> byLender = new LinkedHashMap<String, Map<String, Object>>();
			for (String[] l : lenders) {
				if (l[0].equals(query.get("companyid"))) {
					Map<String, Object> lender = byLender.get(l[1]);
					if (lender == null) {
						lender = new LinkedHashMap<String, Object>();
						lender.put("CompanyId", Integer.parseInt(l[1]));
						lender.put("Name", l[2]);
						lender.put("CompanyLocations", new ArrayList<Object>());
						byLender.put(l[1], lender);
					}
					Map<String, Object> location = new LinkedHashMap<String, Object>();
					location.put("CompanyLocationId", Integer.parseInt(l[3]));
					location.put("LocationName", l[4]);
					((List<Object>) lender.get("CompanyLocations")).add(location);
				}
			}
			send(ex, 200, mapper.writeValueAsString(byLender.values()));
		} else if (path.equals("/api/vin/Get")) {
			String vin = query.get("id");
			String[] v = vin == null || vin.length() < 10 ? null : vehicles.get(vin.substring(0, 8));
			int code = vin == null || vin.length() < 10 ? -1 : YEAR_CODES.indexOf(vin.charAt(9));
			if (v == null || code < 0) {
				send(ex, 404, "Unknown VIN");
				return;
			}
			int year = 1980 + code;
			int latest = java.time.Year.now().getValue() + 1;
			while (year + 30 <= latest) {
				year += 30;
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("Vin", vin);
			json.put("ModelYear", String.valueOf(year));
			json.put("Make", v[0]);
			json.put("Model", v[1]);
			json.put("TrimLevel", v[2]);
			json.put("BodyStyle", v[3]);
			json.put("EngineType", v[4]);
			// The vehicle's JSON goes out inside a JSON string, as the app unpacks it.
			send(ex, 200, mapper.writeValueAsString(mapper.writeValueAsString(json)));
		} else if (path.equals("/api/vehiclecondition/add")) {
			Report report = new Report();
			report.fields = mapper.readValue(body, LinkedHashMap.class);
			report.user = (String) report.fields.get("CreatedBy");
			report.createdOn = System.currentTimeMillis();
			int assetId = nextAssetId++;
			report.fields.put("AssetId", assetId);
			reports.put(assetId, report);
			send(ex, 201, String.valueOf(assetId));
		} else if (path.equals("/api/vehiclecondition/update")) {
			Map<String, Object> fields = mapper.readValue(body, LinkedHashMap.class);
			Report report = reports.get(fields.get("AssetId"));
			if (report == null) {
				send(ex, 404, "Unknown asset");
			} else {
				report.fields = fields;
				report.modifiedOn = System.currentTimeMillis();
				send(ex, 200, "");
			}
		} else if (path.equals("/api/vehiclecondition/GetAllByUser")) {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<Integer, Report> e : reports.entrySet()) {
				Report r = e.getValue();
				if (r.user != null && r.user.equals(query.get("userId"))) {
					Map<String, Object> json = new LinkedHashMap<String, Object>();
					json.put("AssetId", e.getKey());
					json.put("VIN", r.fields.get("VIN"));
					json.put("CreatedOn", "/Date(" + r.createdOn + ")/");
					json.put("ModifiedOn", r.modifiedOn == null ? null : "/Date(" + r.modifiedOn + ")/");
					list.add(json);
				}
			}
			send(ex, 200, mapper.writeValueAsString(list));
		} else if (path.equals("/api/vehiclecondition/details")) {
			Report report = reports.get(Integer.valueOf(query.get("assetId")));
			if (report == null) {
				send(ex, 404, "Unknown asset");
				return;
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>(report.fields);
			for (String[] kind : KINDS) {
				List<Object> pictures = new ArrayList<Object>();
				for (Picture p : report.pictures) {
					if (p.kind == kind) {
						pictures.add(p.info);
					}
				}
				json.put(kind[4], pictures);
			}
			send(ex, 200, mapper.writeValueAsString(json));
		} else if (image.matches() && kind(image.group(2)) != null) {
			storePicture(ex, image.group(1).equals("Update"), kind(image.group(2)), body);
		} else if (path.equals("/api/vehiclecondition/SecureGetImageFromStore")) {
			for (Report r : reports.values()) {
				for (Picture p : r.pictures) {
					if (p.file.equals(query.get("filePath"))) {
						ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
						ex.sendResponseHeaders(200, p.bytes.length);
						ex.getResponseBody().write(p.bytes);
						ex.close();
						return;
					}
				}
			}
			send(ex, 404, "Unknown picture");
		} else {
			send(ex, 404, "Not found");
		}
	}

	private void storePicture(HttpExchange ex, boolean update, String[] kind, byte[] body) throws IOException {
		Report report = reports.get(Integer.valueOf(header(ex, "AssetId")));
		Picture picture = null;
		if (report != null && update) {
			for (Picture p : report.pictures) {
				if (p.kind == kind && p.info.get(kind[3]).toString().equals(header(ex, kind[3]))) {
					picture = p;
				}
			}
		} else if (report != null) {
			picture = new Picture();
			picture.kind = kind;
			picture.file = nextPictureId + ".jpg";
			picture.info = new LinkedHashMap<String, Object>();
			picture.info.put(kind[3], nextPictureId++);
			picture.info.put("ImagePath", "images\\" + picture.file);
			report.pictures.add(picture);
		}
		if (picture == null) {
			send(ex, 404, "Unknown asset or picture");
			return;
		}
		picture.bytes = body;
		picture.info.put(kind[1], header(ex, kind[1]));
		if (kind[2] != null) {
			picture.info.put(kind[2], header(ex, kind[2]));
		}
		picture.info.put("ReportRevision", Integer.valueOf(header(ex, "ReportRevision")));
		for (String geo : new String[] { "GeoTime", "GeoLatitude", "GeoLongitude" }) {
			picture.info.put(geo, header(ex, geo));
		}
		send(ex, 200, "");
	}

	private static String[] kind(String name) {
		for (String[] kind : KINDS) {
			if (kind[0].equals(name)) {
				return kind;
			}
		}
		return null;
	}

	private static String header(HttpExchange ex, String name) {
		return ex.getRequestHeaders().getFirst(name);
	}

	/** The activation code's entry, if it was issued to that e-mail and is not used yet. */
	private String[] unusedCode(String code, String email) {
		String[] c = code == null ? null : codes.get(code);
		return c != null && c[0].equalsIgnoreCase(email) && !usedCodes.contains(code) ? c : null;
	}

	private boolean authorized(HttpExchange ex) {
		String auth = header(ex, "Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return false;
		}
		String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		String[] user = users.get(pair[0]);
		return user != null && pair.length == 2 && user[0].equals(pair[1]);
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
