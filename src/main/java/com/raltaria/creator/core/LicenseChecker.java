/*
 * Checks whether an installed package is signed by a certificate that verifies against an RSA
 * public key read from a raw resource. loadPublicKey must run before checkLicense, and the check
 * result is cached until a recheck is requested.
 */
package com.raltaria.creator.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.a.AppUtils;
import android.util.Base64;

import com.raltaria.creator.stickdraw.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.security.cert.X509Certificate;

public class LicenseChecker 
{

	private boolean checked = false;
	private boolean licensed = false;

	private String packageName;
	private PublicKey publicKey;

	public LicenseChecker(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Decodes the Base64 resource text into an X.509 key spec and builds the RSA key from it; any
	 * failure is swallowed and leaves publicKey unchanged.
	 */
	public final void loadPublicKey(int key) {
		CharSequence k = AppUtils.readRaw(R.raw.bingzer);
		try {
			byte[] lkey = Base64.decode(k.toString(), Base64.DEFAULT);
			X509EncodedKeySpec keysp = new X509EncodedKeySpec(lkey);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			publicKey = kf.generatePublic(keysp);
		}catch(Throwable e){
		}
	}

	/**
	 * Tries each signature of the package in turn and stops at the first whose certificate
	 * verifies; a signature that fails sets licensed to false and the loop moves on to the next
	 * one.
	 */
	public final boolean checkLicense(boolean recheck){

		if(recheck) {
			licensed = checked = false;
		}

		if(!checked) {
			try {
				Context context = AppBase.getInstance();
				PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				assert (pi.signatures != null);
				for (Signature singature : pi.signatures ) {
					try  {
						X509Certificate cer = X509Certificate.getInstance(singature.toByteArray());
						cer.verify(publicKey);
						licensed = true;
						break;
					}catch(Exception e){
						licensed = false;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				licensed = false;	// Package not installed
			} catch (Throwable t) {
				licensed = checked = false;
			} finally {
				checked = true;
			}
		}
		return licensed;
	}

}
