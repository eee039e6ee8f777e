/*
 * Replacement for ML Kit's text recognizer (ML Kit cannot run on the JVM): hands the picture to
 * Debian's `tesseract` command (apt package tesseract-ocr) on a background thread and answers with
 * the Task type of play-services-tasks. Blank lines in tesseract's output part the blocks. Own
 * code; only what the app calls.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class TextRecognizer implements Closeable {
    private static final ExecutorService WORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "text-recognizer");
        t.setDaemon(true);
        return t;
    });

    TextRecognizer() {
    }

    /** Nothing to release: each picture is read by its own pass, with no resources kept. */
    @Override
    public void close() {
    }

    public Task<Text> process(InputImage image) {
        return Tasks.call(WORK, () -> read(image.getBytes()));
    }

    private static Text read(byte[] bytes) throws IOException, InterruptedException {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), bytes);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IOException("tesseract failed");
            List<Text.TextBlock> blocks = new ArrayList<>();
            for (String part : out.replace("\f", "").split("\\n\\s*\\n")) {
                List<Text.Line> lines = new ArrayList<>();
                for (String line : part.split("\\n")) if (!line.isBlank()) lines.add(new Text.Line(line.trim()));
                if (!lines.isEmpty()) blocks.add(new Text.TextBlock(lines));
            }
            return new Text(blocks);
        } finally {
            in.delete();
        }
    }
}
