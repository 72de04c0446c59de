/*
 * Stand-in for the web services that BarcodeRemoteEngine calls, which can't be reached here.
 * Plain JDK HttpServer answering SOAP 1.1 at the paths of the engine's three addresses; the app
 * reaches it as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=its port). Answers come
 * from stubs/server/barcode-data.properties and real checks (EAN-13 and ID card check digits, the
 * ID card's birth date and sex, expiry dates); an unknown code is answered with 未找到.
 * Start: java stubs/server/servicestub/CodeServiceStub.java [port] [data file]
 */
package servicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class CodeServiceStub {
	public static final String DATA = "stubs/server/barcode-data.properties";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NOT_FOUND = "未找到";
	private static final Map<String, List<String>> METHODS = Map.of(
			"/CodeService.asmx", List.of("QueryCode", "QueryOutDate", "GetCityNameByTelCode",
					"QueryPostCodeMethod", "QueryIDCardsMethod", "QueryBookISBN",
					"QueryGoodsBarCode", "QueryGoodsPrice"),
			"/port/QueryLogistics.asmx", List.of("QueryLogMethod"),
			"/ProductWebService/productcode.asmx", List.of("ProductCodeQuery"));

	private final Properties data = new Properties();
	private final Map<String, Integer> antiFakeQueries = new ConcurrentHashMap<>();
	private final HttpServer server;

	public CodeServiceStub(int port, String dataFile) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile),
				StandardCharsets.UTF_8)) {
			data.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (String path : METHODS.keySet()) {
			server.createContext(path, this::handle);
		}
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		CodeServiceStub stub = new CodeServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				args.length > 1 ? args[1] : DATA);
		System.out.println("service stand-in on 127.0.0.1:" + stub.port()
				+ "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node soapBody = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element method = element(soapBody.getFirstChild());
			Map<String, String> in = new HashMap<>();
			for (Element p = element(method.getFirstChild()); p != null; p = element(p.getNextSibling())) {
				in.put(p.getLocalName(), p.getTextContent().trim());
			}
			String name = method.getLocalName();
			if (!METHODS.get(exchange.getHttpContext().getPath()).contains(name)) {
				throw new IllegalArgumentException("no method " + name + " here");
			}
			body = "<" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\"><" + name + "Result>"
					+ escape(answer(name, in)) + "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	String answer(String method, Map<String, String> in) {
		switch (method) {
		case "QueryCode": {
			String code = in.get("in_code");
			String product = data.getProperty("antifake." + code);
			if (product == null) {
				return NOT_FOUND + "该防伪码，谨防假冒";
			}
			int n = antiFakeQueries.merge(code, 1, Integer::sum);
			return "正品：" + product + (n == 1 ? "，首次查询" : "，已被查询 " + n + " 次，谨防假冒");
		}
		case "QueryOutDate": {
			String[] d = record("date.", in.get("in_code"));
			if (d == null) {
				return NOT_FOUND;
			}
			LocalDate made = LocalDate.parse(d[0]);
			return "生产日期：" + made + "，保质期 " + d[1] + " 天，到期日：" + made.plusDays(Long.parseLong(d[1]));
		}
		case "GetCityNameByTelCode":
			return data.getProperty("tel." + in.get("in_telcode"), NOT_FOUND);
		case "QueryPostCodeMethod":
			return data.getProperty("post." + in.get("in_postcode"), NOT_FOUND);
		case "QueryIDCardsMethod":
			return idCard(in.get("in_idcards").toUpperCase());
		case "QueryBookISBN": {
			String code = in.get("in_isdn");
			String[] b = record("isbn.", code);
			return !ean13(code) ? "ISBN 校验位错误" : b == null ? NOT_FOUND : "书名：" + b[0] + "，出版社：" + b[1];
		}
		case "QueryGoodsBarCode":
			return product(in.get("in_barcode"), -1);
		case "QueryGoodsPrice":
			return product(in.get("in_barcode"), 5);
		case "ProductCodeQuery": {
			int type = Integer.parseInt(in.get("in_type"));
			return type < 1 || type > 6 ? "未知查询类型 " + type : product(in.get("in_code"), type - 1);
		}
		case "QueryLogMethod": {
			String[] w = record("wl.", in.get("in_code"));
			if (w == null || !w[0].equalsIgnoreCase(in.get("in_companyid")) || !w[1].equals(in.get("in_moblie"))) {
				return NOT_FOUND + "该运单";
			}
			return w[2].replace(';', '\n');
		}
		default:
			throw new IllegalArgumentException("no method " + method);
		}
	}

	/** field 0-5 of a product record (goods, maker, origin, shelf life, trademark, price); -1: goods and maker */
	private String product(String code, int field) {
		if (!ean13(code)) {
			return "条码校验位错误";
		}
		String[] p = record("product.", code);
		if (p == null) {
			return NOT_FOUND;
		}
		return field < 0 ? "商品：" + p[0] + "，厂商：" + p[1] : p[field];
	}

	private String idCard(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return "身份证号应为 18 位";
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
			return "身份证号校验位错误";
		}
		LocalDate born;
		try {
			born = LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
		} catch (DateTimeParseException e) {
			return "身份证号出生日期错误";
		}
		String region = data.getProperty("region." + id.substring(0, 6),
				data.getProperty("region." + id.substring(0, 2) + "0000", "未知地区"));
		return "地区：" + region + "，出生日期：" + born + "，性别：" + ((id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
	}

	private String[] record(String kind, String code) {
		String value = data.getProperty(kind + code);
		return value == null ? null : value.split("\\|");
	}

	static boolean ean13(String code) {
		if (code == null || !code.matches("\\d{13}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			sum += (code.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
		}
		return (10 - sum % 10) % 10 == code.charAt(12) - '0';
	}

	/** n itself, or the first element after it among its siblings */
	private static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
