/*
 * Photo reading for the stand-in server (written for this project's runs and tests): hands the
 * image to Debian's `tesseract` command (apt package tesseract-ocr) and picks meter numbers, bill
 * fields and display text out of its word list. When tesseract is missing or fails, the result
 * says so (ok=false) and the server answers "unavailable".
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ocr {
    private Ocr() {}

    static final class Line {
        final String text; final int conf;
        Line(String text, int conf) { this.text = text; this.conf = conf; }
    }

    static final class Result {
        boolean ok;
        final List<Line> lines = new ArrayList<>();
        String text() {
            StringBuilder b = new StringBuilder();
            for (Line l : lines) b.append(l.text).append('\n');
            return b.toString();
        }
    }

    /** The same image is read twice per chat photo (two slots): keep the last few results. */
    private static final Map<String, Result> CACHE = new LinkedHashMap<>(16, 0.75f, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<String, Result> e) { return size() > 16; }
    };

    static Result read(byte[] img) {
        String key = sha256(img);
        synchronized (CACHE) { Result c = CACHE.get(key); if (c != null) return c; }
        Result r = new Result();
        Path in = null, out = null;
        try {
            in = Files.createTempFile("stub-ocr", ".img");
            out = Files.createTempFile("stub-ocr", ".tsv");
            Files.write(in, img);
            Process p = new ProcessBuilder(System.getProperty("stub.tesseract", "tesseract"), in.toString(), "stdout", "tsv")
                .redirectOutput(out.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            if (!p.waitFor(90, TimeUnit.SECONDS)) { p.destroyForcibly(); return r; }
            if (p.exitValue() != 0) return r;
            parseTsv(new String(Files.readAllBytes(out), StandardCharsets.UTF_8), r);
            r.ok = true;
        } catch (Exception e) {
            return r; // not installed or not runnable: "unavailable"
        } finally {
            for (Path f : new Path[]{in, out}) if (f != null) new File(f.toString()).delete();
        }
        synchronized (CACHE) { CACHE.put(key, r); }
        return r;
    }

    /** tesseract's TSV: level page block par line word left top width height conf text; level 5 = word. */
    private static void parseTsv(String tsv, Result r) {
        Map<String, StringBuilder> text = new LinkedHashMap<>();
        Map<String, double[]> conf = new HashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t");
            if (c.length < 12 || !c[0].equals("5") || c[11].isBlank()) continue;
            String key = c[2] + "/" + c[3] + "/" + c[4];
            text.computeIfAbsent(key, k -> new StringBuilder()).append(text.get(key).length() > 0 ? " " : "").append(c[11].trim());
            double[] s = conf.computeIfAbsent(key, k -> new double[2]);
            try { s[0] += Math.max(0, Double.parseDouble(c[10])); s[1]++; } catch (NumberFormatException ignored) { }
        }
        for (Map.Entry<String, StringBuilder> e : text.entrySet()) {
            double[] s = conf.get(e.getKey());
            r.lines.add(new Line(e.getValue().toString(), s[1] == 0 ? 0 : (int) Math.round(s[0] / s[1])));
        }
    }

    private static final Pattern METER = Pattern.compile("(?<!\\d)\\d{11,12}(?!\\d)");

    /** 11\u201312 digit runs, with spaces, dashes and dots inside a number joined. */
    static List<String> meterNumbers(Result r) {
        List<String> out = new ArrayList<>();
        for (Line l : r.lines) {
            Matcher m = METER.matcher(StubServer.asciiDigits(l.text).replaceAll("(?<=\\d)[\\s.\\-]+(?=\\d)", ""));
            while (m.find()) if (!out.contains(m.group())) out.add(m.group());
        }
        return out;
    }

    /** The CONSUMER NO on a bill (8 digits); falls back to any 8-digit run equal to the wanted one. */
    static String billConsumer(Result r, String want) {
        String t = joined(r);
        Matcher m = Pattern.compile("CONSUMER\\s*(?:NO|NUMBER|ID)?\\.?\\s*[:\\-]?\\s*(\\d{8})(?!\\d)").matcher(t);
        if (m.find()) return m.group(1);
        Matcher any = Pattern.compile("(?<!\\d)\\d{8}(?!\\d)").matcher(t);
        String first = "";
        while (any.find()) { if (any.group().equals(want)) return want; if (first.isEmpty()) first = any.group(); }
        return first;
    }

    /** The (KWH) METER NO on a bill; letters allowed. Falls back to the wanted one when it appears anywhere. */
    static String billMeter(Result r, String want) {
        String t = r.text().toUpperCase(Locale.ROOT);
        Matcher m = Pattern.compile("METER\\s*(?:NO|NUMBER)?\\.?\\s*[:\\-]?\\s*([0-9A-Z][0-9A-Z\\-]{3,15})").matcher(t);
        if (m.find()) return StubServer.norm(m.group(1));
        String w = StubServer.norm(want);
        return !w.isEmpty() && StubServer.norm(t).contains(w) ? w : "";
    }

    static String billMonth(Result r) {
        Matcher m = Pattern.compile("MONTH\\s*(?:OF\\s*BILL)?\\s*[:\\-]?\\s*([A-Z]{3,9}[\\s,\\-/]*\\d{2,4}|\\d{1,2}\\s*[/\\-]\\s*\\d{2,4})")
            .matcher(r.text().toUpperCase(Locale.ROOT));
        return m.find() ? m.group(1).trim() : "";
    }

    private static String joined(Result r) {
        return StubServer.asciiDigits(r.text().toUpperCase(Locale.ROOT)).replaceAll("(?<=\\d)[ \\-]+(?=\\d)", "");
    }

    private static String sha256(byte[] b) {
        try { return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(b)); }
        catch (Exception e) { return String.valueOf(Arrays.hashCode(b)); }
    }
}
