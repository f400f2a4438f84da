package mm.purchasesdk.check;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;

import mm.purchasesdk.AuthException;
import mm.purchasesdk.auth.AuthHelper;
import mm.purchasesdk.auth.AuthRequest;
import mm.purchasesdk.auth.AuthResponse;
import mm.purchasesdk.auth.LicenseInfo;
import mm.purchasesdk.util.AppInfo;

/**
 * 本地授权文件鉴权：files/mmiap/&lt;PayCode&gt;.lic 中的 MM_User_Authorization 须属于本应用、本计费点与本SIM卡，
 * 在有效期内，且其 SignatureValue 能以签发方证书（assets/mmiap/license.cer）验证。
 */
public class SimAuthCheck implements AuthCheck {

	public boolean check(AuthRequest req, AuthResponse rsp) throws AuthException {
		File file = new File(AppInfo.getContext().getFilesDir(), "mmiap/" + AppInfo.getPayCode() + ".lic");
		if (!file.exists()) {
			return false;
		}
		LicenseInfo license;
		try {
			byte[] data = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			in.read(data);
			in.close();
			license = AuthHelper.parseAuthInfo(data, "UTF-8");
		} catch (Exception e) {
			throw new AuthException("license unreadable: " + e);
		}
		long now = System.currentTimeMillis();
		return license != null && license.appUid.equals(AppInfo.getAppId()) && AppInfo.getPayCode().equals(license.payCode)
				&& AppInfo.getImsi().equals(license.imsi) && now >= license.notBefore && now <= license.notAfter
				&& verify(license);
	}

	private boolean verify(LicenseInfo license) {
		try {
			InputStream in = AppInfo.getContext().getAssets().open("mmiap/license.cer");
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(in));
			in.close();
			signature.update((license.appUid + license.payCode + license.imsi + license.notBefore + license.notAfter).getBytes("UTF-8"));
			return signature.verify(Base64.decode(license.signatureValue, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
