/*
 * Part of the server stand-in (stubs/server), which replaces the app's own server because that
 * server can't be had. The files it serves: placeholder PNGs for every image URL (one plain colour
 * per name), the invoice PDF of an order (/Print/InvoicePrint.aspx) and the spreadsheet of the
 * members a member sponsored (/Dashboard/BharatLinkForAndroid). All are made here from state.
 */
package shopstub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import shopstub.ShopServer.Raw;
import shopstub.State.Line;
import shopstub.State.Member;
import shopstub.State.Order;

import static shopstub.Json.fmt;

final class Documents {
    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

    private Documents() {
    }

    /** A 64x64 PNG of one colour, chosen by the name, for any /images/<name>.png or .jpg. */
    static Raw png(String name) {
        if (!name.matches("[A-Za-z0-9._-]+\\.(png|jpg|jpeg)")) {
            return Raw.notFound("/images/" + name);
        }
        byte[] bytes = PNGS.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
        return new Raw(200, "image/png", bytes);
    }

    // ---- invoice: a one-page PDF 1.4 in Courier ----

    static Raw invoice(State st, String orderId) {
        Order o = st.orders.get(State.id(orderId));
        if (o == null || !o.invoice) {
            return Raw.notFound("Invoice of order " + orderId);
        }
        Member m = st.members.get(o.buyer);
        List<String> text = new ArrayList<>();
        text.add("TAX INVOICE");
        text.add("");
        text.add("Order No: " + o.id + "    Date: " + o.date.format(State.DATE));
        text.add("Member: " + (m == null ? "" : m.id + " " + m.fullName()));
        text.add("Deliver to: " + o.addr.name + ", " + o.addr.address);
        text.add("            " + o.addr.city + ", " + o.addr.state + " " + o.addr.zip + ", " + o.addr.country);
        text.add("Mobile: " + o.addr.mobile);
        text.add("");
        text.add(String.format("%-34s %5s %9s %10s", "Item", "Qty", "Rate", "Amount"));
        text.add("-".repeat(61));
        for (Line l : o.lines) {
            text.add(String.format("%-34.34s %5s %9s %10s", l.name + (l.cancelled ? " (cancelled)" : ""), fmt(l.qty),
                    fmt(l.price), l.cancelled ? "0" : fmt(l.amount())));
        }
        text.add("-".repeat(61));
        text.add(String.format("%-50s %10s", "Items total", fmt(o.itemsTotal())));
        text.add(String.format("%-50s %10s", "Shipping", fmt(o.shipping)));
        if (o.discount > 0) {
            text.add(String.format("%-50s %10s", "Discount (" + o.promo + ")", "-" + fmt(o.discount)));
        }
        text.add(String.format("%-50s %10s", "Total (Rs)", fmt(o.net())));
        text.add("");
        text.add("Payment: " + o.paymentType + "    Status: " + o.status);
        return new Raw(200, "application/pdf", pdf(text));
    }

    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 10 Tf 14 TL 50 800 Td\n");
        for (String l : lines) {
            content.append('(').append(l.replaceAll("[^\\x00-\\xFF]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>",
            "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "endstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        // One char is one byte in ISO-8859-1, so the offsets above are byte offsets.
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- Bharat Link: a minimal .xlsx (OOXML zip) with inline strings ----

    static Raw link(State st, String memberId) {
        Member me = st.member(memberId);
        if (me == null) {
            return Raw.notFound("Member " + memberId);
        }
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"Member ID", "Name", "Mobile", "City", "Joining Date", "Sponsor ID"});
        for (Member m : st.members.values()) {
            if (m.sponsor.equals(me.id)) {
                State.Address a = st.defaultAddress(m.id);
                rows.add(new String[] {m.id, m.fullName(), m.mobile, a == null ? "" : a.city, m.joined.format(State.DATE), me.id});
            }
        }
        return new Raw(200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx("Bharat Link", rows));
    }

    static byte[] xlsx(String sheetName, List<String[]> rows) {
        String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        String pkg = "http://schemas.openxmlformats.org/package/2006/relationships";
        String main = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n";
        StringBuilder sheet = new StringBuilder(head + "<worksheet xmlns=\"" + main + "\"><sheetData>");
        for (int r = 0; r < rows.size(); r++) {
            sheet.append("<row r=\"").append(r + 1).append("\">");
            String[] cells = rows.get(r);
            for (int c = 0; c < cells.length; c++) {
                sheet.append("<c r=\"").append((char) ('A' + c)).append(r + 1).append("\" t=\"inlineStr\"><is><t>")
                        .append(xml(cells[c])).append("</t></is></c>");
            }
            sheet.append("</row>");
        }
        sheet.append("</sheetData></worksheet>");
        String[][] parts = {
            {"[Content_Types].xml", head + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>"
                    + "</Types>"},
            {"_rels/.rels", head + "<Relationships xmlns=\"" + pkg + "\"><Relationship Id=\"rId1\" Type=\"" + rel
                    + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>"},
            {"xl/workbook.xml", head + "<workbook xmlns=\"" + main + "\" xmlns:r=\"" + rel + "\"><sheets><sheet name=\""
                    + xml(sheetName) + "\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
            {"xl/_rels/workbook.xml.rels", head + "<Relationships xmlns=\"" + pkg + "\"><Relationship Id=\"rId1\" Type=\""
                    + rel + "/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
            {"xl/worksheets/sheet1.xml", sheet.toString()},
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] p : parts) {
                zip.putNextEntry(new ZipEntry(p[0]));
                zip.write(p[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
