/*
 * Shows the decoded manifest of an APK whose path arrives in the "apkPath" intent extra. onCreate
 * checks the path, binds infoText and then calls showManifest, which gets the text from
 * decodeManifest and re-indents it through formatXml. decodeManifest runs the file through
 * ManifestXmlReader as a SAX source and then serializes the resulting DOM to a string. The copy
 * and share menu actions read back whatever infoText displays. Decoding and formatting failures
 * are swallowed and come back as null or "", which showManifest handles by closing the activity or
 * falling back to the raw text.
 */
package com.tordabex.home.parser.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.ptxnj.qx.android.R;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

import com.gyf.immersionbar.ImmersionBar;

import apk.FileInputSource;

import apk.ManifestXmlReader;

public class ManifestsActivity extends AppCompatActivity {
  private TextView infoText;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarDarkFont(true).init();
    setContentView(R.layout.activity_manifests);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.back_btn);
    setSupportActionBar(toolbar);
    // The toolbar back arrow just closes this screen.
    toolbar.setNavigationOnClickListener((v) -> finish());
    Intent intent = getIntent();
    String apkPath = intent.getStringExtra("apkPath");
    // A null or empty path ends the activity here, and the return keeps showManifest from running
    // while infoText is still unbound.
    if (TextUtils.isEmpty(apkPath)) {
      Toast.makeText(this, getString(R.string.file_is_not_exist), Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    infoText = this.findViewById(R.id.manifests_info);
    showManifest(apkPath);
  }

  /**
   * Static so any Context can use it. Any Throwable from getting the clipboard service or setting
   * the clip shows the failure toast instead of propagating.
   */
  public static void copyText(Context context, String text) {
    try {
      ClipboardManager cm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
      cm.setPrimaryClip(ClipData.newPlainText("copy", text));
      Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_LONG).show();
    } catch (Throwable ignored) {
      Toast.makeText(context, context.getString(R.string.copy_failed), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * A null or empty decode result closes the activity after a toast. Otherwise the formatted text
   * is preferred, and the raw text is used when formatXml returns "". The loading view is hidden
   * only on this success path.
   */
  private void showManifest(String apkPath) {
    String manifests = decodeManifest(apkPath);
    if (TextUtils.isEmpty(manifests)) {
      Toast.makeText(this, getString(R.string.file_content_is_empty), Toast.LENGTH_LONG).show();
      finish();
    } else {
      String formatManifests = formatXml(manifests);
      if (TextUtils.isEmpty(formatManifests))
        infoText.setText(manifests);
      else
        infoText.setText(formatManifests);
      LinearLayoutCompat load = this.findViewById(R.id.manifests_load);
      load.setVisibility(View.GONE);
    }
  }

  /**
   * Returns null for a null or empty path, a missing path, a directory, or any exception while
   * decoding. The first identity transform drives ManifestXmlReader's SAX events over the file
   * into the empty Document. The second writes that DOM out as text with default output
   * properties.
   */
  public static String decodeManifest(String apkFile) {
    if (apkFile == null || apkFile.isEmpty())
      return null;
    File file = new File(apkFile);
    if (!file.exists() || !file.isFile())
      return null;
    try {
      Document result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      TransformerFactory.newInstance().newTransformer().transform(new SAXSource(new ManifestXmlReader(), new FileInputSource(file)), new DOMResult(result));
      StringWriter writer = new StringWriter();
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(result), new StreamResult(writer));
      return writer.toString();
    } catch (Throwable ignored) {
    }
    return null;
  }

  /**
   * Re-parses the string and writes it back with indentation, keeping the XML declaration and
   * UTF-8 encoding. Any failure leaves the result as "", which showManifest takes as the signal to
   * show the unformatted text.
   */
  public String formatXml(String xml) {
    String formattedXml = "";
    try {
      Transformer serializer = TransformerFactory.newInstance().newTransformer();
      serializer.setOutputProperty(OutputKeys.INDENT, "yes");
      serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
      serializer.setOutputProperty("{http://xml.apache.org/xslt}wrap-attributes", "yes");
      serializer.setOutputProperty("{http://xml.apache.org/xslt}keep-self-closing-tags", "yes");
      serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
      serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      Source xmlSource = new StreamSource(new StringReader(xml));
      StringWriter stringWriter = new StringWriter();
      serializer.transform(xmlSource, new StreamResult(stringWriter));
      formattedXml = stringWriter.toString();
    } catch (Throwable ignored) {
    }
    return formattedXml;
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_xml_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // Both actions take the text currently shown, so they pass on the formatted version whenever
    // formatting succeeded.
    int id = item.getItemId();
    if (id == R.id.action_copy) {
      String text = infoText.getText().toString();
      copyText(this, text);
    } else if (id == R.id.action_share) {
      String text = infoText.getText().toString();
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Any Throwable while building or launching the share chooser is reported with a toast
        // rather than crashing the screen.
        startActivity(Intent.createChooser(intent, "Manifests"));
      } catch (Throwable ignored) {
        Toast.makeText(this, getString(R.string.share_failed), Toast.LENGTH_LONG).show();
      }
    }
    // Even items handled above still return the superclass result.
    return super.onOptionsItemSelected(item);
  }
}
