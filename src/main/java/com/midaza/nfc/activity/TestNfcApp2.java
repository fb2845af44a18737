/*
 * Lets the user read or write an NDEF text tag with two buttons, using the tag carried by the
 * activity's current intent. Both handlers do nothing unless that intent's action is NDEF
 * discovery, and each one re-reads the tag from the intent into the shared tag field. onNewIntent
 * swaps in each newly delivered intent, so a button press uses the latest tag. Writing builds its
 * record through createTextRecord, and reading hands each record to MainActivity.recordText for
 * display.
 */
package com.midaza.nfc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midaza.nfc.R;
import com.midaza.nfc.utils.TToast;

import java.nio.charset.Charset;
import java.util.Locale;

public class TestNfcApp2 extends Activity {
    private Button readButton, writeButton;
    private TextView textView;
    /**
     * Overwritten from the current intent on every read or write, so it holds the last tag either
     * handler looked up.
     */
    private Tag tag;

    private View.OnClickListener writeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            writeTag(); // 写标签动作
        }
    };

    private View.OnClickListener readListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            readTag(); // 读标签动作
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        // 初始化界面组件
        readButton = findViewById(R.id.button1);
        writeButton = findViewById(R.id.button2);
        textView = findViewById(R.id.textView1);

        // 绑定事件监听器
        writeButton.setOnClickListener(writeListener);
        readButton.setOnClickListener(readListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent keeps returning the launching intent, and tags delivered while
        // the activity is running would never reach readTag or writeTag.
        setIntent(intent);
    }
    public void readTag() {
        // Any other action, such as a plain launch, makes the button press do nothing.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            // 判断Intent是否为NFC设备信息传递动作
            this.tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);// 获取发现的Tag
            if (this.tag != null) {// 判断Tag是否为空
                Ndef ndef = Ndef.get(this.tag);
                // Uses the message captured when the tag was discovered, so no connect call is
                // needed here.
                NdefMessage msg = ndef.getCachedNdefMessage();// 把NFC标签中数据复制到NdefMessage对象中
                NdefRecord[] records = msg.getRecords();
                for (NdefRecord record : records) {// 获取Record数组对象
                    if (record != null) {
                        // A text record as its text (status byte and language code dropped), a URI
                        // record as its URI.
                        String text = MainActivity.recordText(record);
                        // Each record replaces the previous text, so with several records only the
                        // last non-null one stays on screen.
                        textView.setText(text);
                        textView.setTextColor(Color.WHITE);
                    } else {
                        Log.i("MyNFCApp", "No record detected");
                    }
                }
            } else {
                Log.i("MyNFCApp", "No tag detected");
            }
        }
    }

    public void writeTag() {
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            // 判断Intent是否为NFC设备信息传递动作
            this.tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG); // 获取发现的Tag
            if (this.tag != null) {// 判断Tag是否为空
                Ndef ndef = Ndef.get(this.tag);// 获取tag对应的Ndef对象
                try {
                    // The channel stays open until the finally block closes it, and that also
                    // happens on the early return below.
                    ndef.connect();// 打开连接通道，所有读写操作完成之前，需要关闭此通道
                    NdefRecord record = createTextRecord("春眠不觉晓，处处闻啼鸟。" +
                            "夜来风雨声，花落知多少。", Locale.getDefault(), true);

                    NdefMessage msg = new NdefMessage(new NdefRecord[]{record});
                    // NdefMessage消息对象包含一整个NdefRecord数组，一个Tag也可写入多个ndefRecord
                    int size = ndef.getMaxSize();// 获取NFC标签最大可写入字节数
                    // The whole serialized message is compared, record headers included, not just
                    // the text payload.
                    if (msg.toByteArray().length > size) {// 计算要写入的数据长度
                        Log.i("MyNFCApp", "要写入的数据长度已经超过限定值");
                        return;// 如果写入的数据长度超过NFC标签最大可写入字节数，直接返回
                    }

                    ndef.writeNdefMessage(msg);// 向tag对应的NFC标签中写入数据
                } catch (Exception e) {
                    e.printStackTrace();
                    TToast.show(this, "写入失败");
                } finally {
                    try {
                        ndef.close();// 关闭连接通道
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Builds the payload as a status byte, the ASCII language code, then the encoded text. For
     * language "en" in UTF-8, the status is 0 + 2 = 2, so the data is 0x02, 'e', 'n', then the
     * text bytes; with UTF-16 the status is 128 + 2 = 130, stored as byte 0x82.
     */
    public NdefRecord createTextRecord(String str, Locale locale, boolean encodeInUtf8) {
        byte[] langBytes = locale.getLanguage().getBytes(Charset.forName("US-ASCII"));// 转换为语言编码
        Charset utfEncoding = encodeInUtf8 ? Charset.forName("UTF-8") : Charset.forName("UTF-16");// 选择编码格式
        byte[] textBytes = str.getBytes(utfEncoding);// 转换为指定编码
        // Bit 7 of the status byte marks UTF-16, and the low bits carry the length of the language
        // code.
        int utfBit = encodeInUtf8 ? 0 : (1 << 7);// 通过首字节来标定编码格式
        char status = (char) (utfBit + langBytes.length);// 得到首字节的值
        byte[] data = new byte[1 + langBytes.length + textBytes.length];// 构建存放最终信息的byte数组
        data[0] = (byte) status;// 设置首字节
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);// 设置语言编码
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);// 设置正文
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);// 填入Record对象
    }
}
