// Stands in for the league flag images, http://images.example/g6/s1/<name>: a small PNG of one
// solid colour, the colour taken from the name's hash.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Flags implements HttpHandler {
    static final String PATH = "/g6/s1/";
    private static final int WIDTH = 24;
    private static final int HEIGHT = 16;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        if (name.isEmpty() || name.contains("/")) {
            StubServers.sendText(exchange, 404, "Not found");
            return;
        }
        StubServers.send(exchange, 200, "image/png", png(name.hashCode() & 0xFFFFFF));
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
