package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Endpoints of the add-and-edit-customer part: saving a customer (new or edited) into the
 * customer part's store, refused with code 1000013 and the existing customer's id when another
 * customer of the broker has the same phone; file uploads (oss/oss), kept and served by the
 * server; and ID card recognition (orc/orc). The recognition can't read a real card: it reads the
 * card's text lines ("姓名 ..." and "公民身份号码 ...") from a QR code in the picture and, as the
 * real one does, gives birthday and gender from the number.
 */
public class CustomerEditEndpoints {
    public static final int DUPLICATE_PHONE = 1000013;

    public CustomerEditEndpoints(StubServer server) {
        server.route("POST", "/pluto/cust/manage/new/add/customer", call -> {
            Users.User user = call.user();
            return saveCustomer(server.part(CustomerEndpoints.class), user, call.json());
        });
        server.route("POST", "/pluto/oss/oss", call -> {
            call.user();
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : files(call).entrySet()) {
                String name = file.getKey();
                urls.add(server.storeFile(file.getValue(), name.substring(name.lastIndexOf('.') + 1)));
            }
            return urls;
        });
        server.route("POST", "/pluto/orc/orc", call -> {
            call.user();
            return readIdCard(call.field("image"));
        });
    }

    /**
     * Stores a customer (CustomerDataReq): a new one without id, else the broker's customer with
     * that id gets the fields sent. Name and phone are required; a phone that another customer
     * of the broker has is refused with {@link #DUPLICATE_PHONE} and that customer's id. A
     * birthday of 0 (the form left empty) is none. Returns the customer's id.
     */
    static String saveCustomer(CustomerEndpoints store, Users.User user, JsonObject customer) {
        String name = CustomerEndpoints.text(customer, "customerName");
        String phone = CustomerEndpoints.text(customer, "customerPhone");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
            throw new StubServer.ApiException(400, "请填写客户姓名和手机号");
        }
        if (customer.has("birthday") && !customer.get("birthday").isJsonNull() && customer.get("birthday").getAsLong() <= 0) {
            customer.remove("birthday");
        }
        String id = CustomerEndpoints.text(customer, "id");
        JsonObject samePhone = store.customerByPhone(user, phone);
        if (samePhone != null && !CustomerEndpoints.text(samePhone, "id").equals(id)) {
            throw new StubServer.ApiException(DUPLICATE_PHONE, "该手机号的客户已存在", CustomerEndpoints.text(samePhone, "id"));
        }
        if (id == null || id.isEmpty()) {
            return CustomerEndpoints.text(store.addCustomer(user, customer), "id");
        }
        JsonObject stored = store.customer(user, id);
        if (stored == null) {
            throw new StubServer.ApiException(404, "客户不存在");
        }
        for (Map.Entry<String, JsonElement> field : customer.entrySet()) {
            if (!field.getKey().equals("tags") && !field.getKey().equals("isFocus") && !field.getKey().equals("brokerId")) {
                stored.add(field.getKey(), field.getValue());
            }
        }
        if (!customer.has("birthday")) {
            stored.remove("birthday");
        }
        if (customer.has("tags")) {
            store.setTags(user, id, customer.getAsJsonArray("tags"));
        }
        return id;
    }

    /** The uploaded files of a multipart request by file name, in the order sent. */
    static Map<String, byte[]> files(StubServer.Call call) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(call.header("Content-Type")));
        if (!boundary.find()) {
            throw new StubServer.ApiException(400, "不是文件上传");
        }
        // ISO-8859-1 keeps one char per byte, so offsets found in the text are byte offsets.
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String part : body.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.length() - 2);
            files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return files;
    }

    private static Map<String, String> readIdCard(String base64) {
        String text;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            throw new StubServer.ApiException(1000014, "未识别到身份证信息");
        }
        Matcher name = Pattern.compile("姓名\\s*(\\S+)").matcher(text);
        Matcher number = Pattern.compile("公民身份号码\\s*(\\d{17}[\\dXx])").matcher(text);
        if (!name.find() || !number.find()) {
            throw new StubServer.ApiException(1000014, "未识别到身份证信息");
        }
        String no = number.group(1);
        Map<String, String> card = new LinkedHashMap<>();
        card.put("certiName", name.group(1));
        card.put("certiNo", no);
        card.put("birthday", no.substring(6, 10) + "-" + no.substring(10, 12) + "-" + no.substring(12, 14));
        card.put("gender", (no.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        return card;
    }
}
