/*
 * Stand-in for the Mp3Recorder library (the microphone with an MP3 encoder, not served by a
 * registry): records no sound; startRecording writes <external storage>/Zenvitor/audio/voice.mp3
 * holding only an empty ID3 tag (a silent clip of a few bytes), the file the app then plays and
 * uploads.
 */
package com.buihha.audiorecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.os.Environment;

public class Mp3Recorder {

	public Mp3Recorder() {
	}

	public void startRecording() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenvitor/audio");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "voice.mp3"));
		out.write(new byte[] { 'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0 });
		out.close();
	}

	public void stopRecording() throws IOException {
	}
}
