/*
 * Reads the app's own signing certificate through PackageManager and offers helpers to parse X.509
 * bytes, compare two signature sets, and print a certificate file's fields to standard output.
 * verifySignature performs the lookup through getSignature. isSignaturesSame compares signature
 * arrays as sets. showCertInfo independently reads a certificate from a fixed file path and prints
 * its fields.
 */
package com.ralreno.hybridappdevelopmentlibrary.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.HashSet;

/**
 * 对应用开发者证书签名信息进行安全校验，防止恶意攻击；
 */

public class CertifcateVerify {

	private Context mContext;
	
	public CertifcateVerify(Context mContext) {
		this.mContext = mContext;
	}
	
	
	/**
	 * Uses the Context passed here, not the one stored by the constructor, and discards the
	 * looked-up Signature.
	 */
	public void verifySignature(Context mContext){
		getSignature(mContext);
	}
	
	private Signature getSignature(Context mContext){
		Signature signature=null;
		try {
			// Takes only the first entry of the signatures array; on NameNotFoundException the
			// method returns null.
			signature=mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return signature;
	}
	
	/**
	 * 解析证书
	 * @param signature 证书字节
	 * @param byteSource 源数据（未使用）
	 * @return boolean 始终返回 false
	 */
	private boolean parseSignature(byte[] signature,byte[] byteSource){
		try {
			InputStream pubKeyStream=new ByteArrayInputStream(signature);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Throws CertificateException for bytes that are not a DER or PEM X.509 certificate;
			// that case is printed and falls through to the return.
			X509Certificate cert = (X509Certificate) cf.generateCertificate(pubKeyStream);
			cert.getEncoded();
		} catch (CertificateException e) {
			e.printStackTrace();	
		}	
		return false;
	}
	
	/*
	 * 验证应用开发者证书签名是否一致，防止恶意攻击
	 */
	private boolean isSignaturesSame(Signature[] ss1, Signature[] ss2) {
        // A null array on either side counts as a mismatch, even when both are null.
        if (ss1 == null) {
            return false;
        }
        if (ss2 == null) {
            return false;
        }

        // Comparing as sets ignores order and duplicates, so [A, B] equals [B, A, A]. Signature
        // equality compares the encoded bytes.
        HashSet<Signature> set1 = new HashSet<Signature>();
        for (Signature sig : ss1) {
            set1.add(sig);
        }
        HashSet<Signature> set2 = new HashSet<Signature>();
        for (Signature sig : ss2) {
            set2.add(sig);
        }

        return set1.equals(set2);
    }
	
	/**
	 * 查看 证书详细信息
	 */
	public static void showCertInfo() {
		try {
			File file = new File("/data/data/com.example.helloworld/files/test.cer");
			InputStream inPut = new FileInputStream(file);
			X509Certificate cer;
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cer = (X509Certificate) cf.generateCertificate(inPut);
			} finally {
				// The stream is closed in finally so a parse failure does not leave the file open.
				inPut.close();
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

			String version = String.valueOf(cer.getVersion());
			System.out.println("证书版本:" + version);

			// The serial is printed in lowercase hex without leading zeros, as
			// BigInteger.toString(16) gives.
			String SerialNumber = cer.getSerialNumber().toString(16);
			System.out.println("证书序列号:" + SerialNumber);

			String notBefore = simpleDateFormat.format(cer.getNotBefore());
			System.out.println("证书生效日期:" + notBefore);

			String notAfter = simpleDateFormat.format(cer.getNotAfter());
			System.out.println("证书失效日期:" + notAfter);

			String subjectDN = cer.getSubjectDN().getName();
			System.out.println("证书拥有者:" + subjectDN);

			String issuerDN = cer.getIssuerDN().getName();
			System.out.println("证书颁发者:" + issuerDN);

			String sigalgName = cer.getSigAlgName();
			System.out.println("证书签名算法:" + sigalgName);

			// 数字证书扩展码,数字标识
			byte[] bt1 = cer.getExtensionValue("1.2.86.11.7.9");
			// getExtensionValue returns null when the extension is absent. new String then throws,
			// the catch below prints one error line, and the remaining fields are skipped.
			String str1 = new String(bt1);
			System.out.println("证书扩展域:" + str1);

			byte[] bt2 = cer.getExtensionValue("1.2.86.11.7.1.8");
			String str2 = new String(bt2);
			System.out.println("证书扩展域2:" + str2);
		} catch (Exception e) {
			System.out.println("解析证书出错！");
		}
	}
	
}
