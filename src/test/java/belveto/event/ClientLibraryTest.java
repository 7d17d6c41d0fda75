/*
 * Exercises the client library without screens. It covers the annotation-driven struct codec of
 * NetDataModel, reflective calls through CallBackHandler and MessageHandle, BelveToFileStream
 * reading a file over HTTP, ApiKit downloads with the file cache, and HttpKit on a truncated
 * response. The nested model classes and the greet and onPoint methods serve as targets for these
 * calls; the two methods append to calls, which one test compares in order. Downloaded bytes are
 * checked against the same file fetched directly from the server's HTTP port.
 */
package belveto.event;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.syrarel.acommon.disklrucache.FileCacheManager;
import com.syrarel.acommon.http.HttpKit;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import BelveTo.Annotation.StructField;
import BelveTo.Annotation.StructField.CType;
import BelveTo.Common.BelveToFileStream;
import BelveTo.Common.CallBackHandler;
import BelveTo.Common.MessageHandle;
import BelveTo.Common.NetDataModel;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseDownloadListener;
import belveto.event.api.ImageDownloadListener;

import static org.junit.Assert.*;

/** The client library's own calls: struct codec, callbacks, file stream and file download. */
public class ClientLibraryTest extends AppTest {
	/**
	 * The HTTP port of the server that the base class starts; the file tests read pictures under
	 * /img from it.
	 */
	private static final String FILES = "http://127.0.0.1:9180";

	public static class Point extends NetDataModel {
		/**
		 * order fixes the field's place in the byte layout, and CType sets its C width: Int takes
		 * 4 bytes, Char 1.
		 */
		@StructField(order = 1, type = CType.Int) private int x;
		@StructField(order = 2, type = CType.Char) private byte flag;

		public Point() {}
		public Point(int x, byte flag) { this.x = x; this.flag = flag; }
		public int getX() { return x; }
		public byte getFlag() { return flag; }
	}

	public static class Packet extends NetDataModel {
		@StructField(order = 1, type = CType.Short) private short kind;
		@StructField(order = 2, type = CType.Struct) private Point where;
		@StructField(order = 3, type = CType.Char) private byte tail;
		/**
		 * A String field takes length UTF-16LE code units, two bytes each, so 8 units take 16
		 * bytes.
		 */
		@StructField(order = 4, type = CType.String, length = 8) private String name;
		@StructField(order = 5, type = CType.Double) private double weight;

		public Packet() {}
		public Packet(byte[] bytes) { super(bytes); }
		public short getKind() { return kind; }
		public Point getWhere() { return where; }
		public byte getTail() { return tail; }
		public String getName() { return name; }
		public double getWeight() { return weight; }
	}

	public static class Boxed extends NetDataModel {
		@StructField(order = 1, type = CType.Char) private Byte flag;
		@StructField(order = 2, type = CType.Int) private Integer count;

		public Byte getFlag() { return flag; }
		public Integer getCount() { return count; }
	}

	public final List<Object> calls = new ArrayList<>();

	public void greet(String who, Integer times) { calls.add(who + "*" + times); }

	public void onPoint(Point p, String from) { calls.add(p == null ? "no data from " + from : p.getX() + "/" + p.getFlag() + " from " + from); }

	private static Packet packet() {
		Packet p = new Packet();
		p.kind = 0x0102;
		p.where = new Point(7, (byte) 1);
		p.tail = 5;
		p.name = "ab";
		p.weight = 1.5;
		return p;
	}

	@Test
	public void aStructIsWrittenLittleEndianAlignedAndReadBack() {
		byte[] b = packet().toBytes();
		// Offsets follow C alignment. The nested Point aligns to 4, its widest member, and rounds
		// up to 8 bytes, so tail lands at 12. The string takes 16 bytes, from 13 to 29, and the
		// double aligns up to 32, so the packet is 40 bytes in all.
		byte[] want = new byte[40];
		want[0] = 2; want[1] = 1;			// short at 0
		want[4] = 7; want[8] = 1;			// nested {int, char} at 4, padded to 8 bytes
		want[12] = 5;						// char
		want[13] = 'a'; want[15] = 'b';		// 8 UTF-16LE units at 13
		// 1.5 in IEEE 754 is 0x3FF8000000000000, so in little-endian order only its two top bytes
		// are non-zero.
		want[38] = (byte) 0xf8; want[39] = 0x3f;	// double 1.5 at 32
		assertArrayEquals(want, b);
		assertEquals(40, packet().getSize());

		Packet back = new Packet(b);
		assertEquals(0x0102, back.getKind());
		assertEquals(7, back.getWhere().getX());
		assertEquals(1, back.getWhere().getFlag());
		assertEquals(5, back.getTail());
		assertEquals("ab", back.getName());
		assertEquals(1.5, back.getWeight(), 0);

		// Boxed checks that wrapper types encode like their primitives: Char at 0 and Int aligned
		// to 4 give an 8-byte layout, which readBytes is expected to report.
		Boxed boxed = new Boxed();
		boxed.flag = 3;
		boxed.count = 300;
		Boxed boxedBack = new Boxed();
		assertEquals(8, boxedBack.readBytes(boxed.toBytes()));
		assertEquals(Byte.valueOf((byte) 3), boxedBack.getFlag());
		assertEquals(Integer.valueOf(300), boxedBack.getCount());
	}

	@Test
	public void callbacksCallByNameAndMessageHandleBuildsTheModel() {
		// The expected "bob*3" shows that arguments given to doCallBack come before the ones
		// stored in the handler.
		new CallBackHandler(this, "greet", "ann", 2).doCallBack();
		new CallBackHandler(this, "greet", 3).doCallBack("bob");
		MessageHandle handle = new MessageHandle(this, "onPoint", Point.class, "server");
		byte[] bytes = new Point(42, (byte) 9).toBytes();
		// MessageHandle decodes the bytes into the given model class and adds its extra argument;
		// with length 0 and no bytes, onPoint receives a null model.
		handle.doCallback(bytes.length, bytes);
		handle.doCallback(0, null);
		assertEquals(Arrays.asList("ann*2", "bob*3", "42/9 from server", "no data from server"), calls);
	}

	@Test
	public void aFileStreamReadsTheServersFileInPackets() throws Exception {
		String url = FILES + "/img/ev1001-1.png";
		byte[] held = fetch(url);
		BelveToFileStream all = new BelveToFileStream();
		assertTrue(all.Open(url));
		assertEquals(held.length, all.getFileSize());
		assertTrue(all.ReadOutAll());
		assertArrayEquals(held, all.getBytes());
		all.Close();

		BelveToFileStream packets = new BelveToFileStream(url);
		assertTrue(packets.Open());
		// Each ReadOutBytes reads at most one packet. For a 5000-byte file the first call gives
		// 2048, and the loop reads on until isEof, when the gathered bytes equal the whole file.
		assertTrue(packets.ReadOutBytes(2048));
		assertEquals(Math.min(2048, held.length), packets.getReceivedSize());
		while (!packets.isEof()) {
			assertTrue(packets.ReadOutBytes(2048));
		}
		assertArrayEquals(held, packets.getBytes());
		packets.Close();
	}

	@Test
	public void downloadFileShowsTheImageAndCachesItForTheNextCall() throws Exception {
		String url = FILES + "/img/ev1002.png";
		ImageView view = new ImageView(EventApplication.i());
		long[] progress = { -1 };
		File[] done = { null };
		ApiKit.downloadFile(url, new ImageDownloadListener(view, url, 0) {
			@Override
			public void onProgress(long size, byte[] info) { progress[0] = size; }

			@Override
			public void doDownloadComplete(File cacheFile) {
				// Calling super keeps the listener's own handling of the finished file, which the
				// width check on the view depends on.
				super.doDownloadComplete(cacheFile);
				done[0] = cacheFile;
			}
		});
		assertTrue(until(() -> done[0] != null));
		byte[] held = fetch(url);
		// The last progress size reported equals the whole file's length.
		assertEquals(held.length, progress[0]);
		assertArrayEquals(held, Files.readAllBytes(done[0].toPath()));
		assertEquals(320, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		boolean[] again = { false };
		ApiKit.downloadFile(url, new BaseDownloadListener(url) {
			@Override
			public void onDownloadEnd(int errorNo, byte[] bytes) { again[0] = true; }
		});
		// For a URL already cached the listener is expected not to be called at all, so the 1500
		// ms wait must time out and return false.
		assertFalse(belveto.start.StartExample.idleUntil(() -> again[0], 1500));
		assertArrayEquals(held, Files.readAllBytes(FileCacheManager.i().getFile(url).toPath()));
	}

	/** The editor's picture download: a connection that ends before the whole picture leaves no file to return later. */
	@Test
	public void aPictureDownloadCutShortKeepsNoFile() throws Exception {
		// Port 0 lets the system pick a free loopback port. The thread answers two connections
		// with a chunked 200 that sends one 4-byte chunk and then closes without the final
		// zero-length chunk, so each body ends early.
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				for (int i = 0; i < 2; i++) {
					try (Socket client = server.accept()) {
						// A single read takes in the request head; its content is not checked.
						client.getInputStream().read(new byte[4096]);
						client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nhalf\r\n".getBytes());
					} catch (IOException e) {
						// accept fails once the server socket closes at the end of the try block,
						// and the thread then stops.
						return;
					}
				}
			}).start();
			File dir = Files.createTempDirectory("pictures").toFile();
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/cut.png";
			// Both attempts return null, and the directory stays empty, so a cut download leaves
			// no partial file even when repeated.
			assertNull(HttpKit.download(url, dir));
			assertNull(HttpKit.download(url, dir));
			assertEquals(0, dir.list().length);
		}
	}

	@Test
	public void aWrongUrlFailsTheStreamAndTheDownload() {
		String url = FILES + "/img/nothing-here.png";
		assertFalse(new BelveToFileStream().Open(url));
		int[] error = { 0 };
		ImageView view = new ImageView(EventApplication.i());
		// The listener is given R.drawable.logo as its fallback image, so the view still holds a
		// drawable after the failure.
		ApiKit.downloadFile(url, new ImageDownloadListener(view, url, R.drawable.logo) {
			@Override
			public void onDownloadEnd(int errorNo, byte[] bytes) { error[0] = errorNo; }
		});
		assertTrue(until(() -> error[0] != 0));
		assertNotNull(view.getDrawable());
		// A failed download must leave no cache entry for its URL.
		assertFalse(FileCacheManager.i().containsKey(url));
	}

	private static byte[] fetch(String url) throws Exception {
		// Reads the whole resource through java.net.URL to get the bytes the library's results are
		// compared with.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
