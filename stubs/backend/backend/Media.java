/*
 * Stand-in for the app's backend, for tests and the start run (see LocalBackend): the small media
 * files it serves behind its signed URLs, made in code.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    /** Placeholder image for every image path (1x1 PNG). */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static final int MP3_FRAME = 417, MP3_FRAMES = 77;

    private Media() {
    }

    /** Twenty seconds of a 440 Hz tone: 16-bit mono PCM at 8 kHz in a WAV file (downloads). */
    static byte[] wav() {
        int rate = 8000, samples = 20 * rate;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + 2 * samples).put(ascii("WAVEfmt ")).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                .putShort((short) 2).putShort((short) 16).put(ascii("data")).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b.array();
    }

    /**
     * About two seconds of MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) whose side info and
     * main data are zero, i.e. silence: the HLS segment of every stream (HLS carries no WAV).
     */
    static byte[] mp3() {
        byte[] out = new byte[MP3_FRAMES * MP3_FRAME];
        for (int f = 0; f < MP3_FRAMES; f++) {
            System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0}, 0, out, f * MP3_FRAME, 4);
        }
        return out;
    }

    /** HLS media playlist whose one segment is the mp3 at segmentUrl. */
    static byte[] playlist(String segmentUrl) {
        return ascii("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n"
                + "#EXTINF:" + (MP3_FRAMES * 1152 / 44100.0) + ",\n" + segmentUrl + "\n#EXT-X-ENDLIST\n");
    }

    /** Three-page PDF, each page showing the title. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 20 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String page = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] /Contents 6 0 R"
                + " /Resources << /Font << /F1 7 0 R >> >> >>";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>",
                page, page, page,
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 8\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return ascii(pdf.append(xref).append("trailer\n<< /Size 8 /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString());
    }

    /** EPUB 2 book with one chapter holding the title. */
    static byte[] epub(String title) throws IOException {
        String t = title.replaceAll("[<>&\"]", "");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = ascii("application/epub+zip");
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\""
                    + " xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile"
                    + " full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\""
                    + " version=\"2.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:title>" + t + "</dc:title><dc:language>en</dc:language><dc:identifier id=\"id\">" + t
                    + "</dc:identifier></metadata><manifest><item id=\"ncx\" href=\"toc.ncx\""
                    + " media-type=\"application/x-dtbncx+xml\"/><item id=\"c1\" href=\"c1.xhtml\""
                    + " media-type=\"application/xhtml+xml\"/></manifest><spine toc=\"ncx\"><itemref idref=\"c1\"/>"
                    + "</spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\""
                    + " version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"" + t + "\"/></head><docTitle><text>"
                    + t + "</text></docTitle><navMap><navPoint id=\"c1\" playOrder=\"1\"><navLabel><text>" + t
                    + "</text></navLabel><content src=\"c1.xhtml\"/></navPoint></navMap></ncx>");
            put(zip, "OEBPS/c1.xhtml", "<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head>"
                    + "<title>" + t + "</title></head><body><h1>" + t + "</h1></body></html>");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
