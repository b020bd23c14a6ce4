/*
 * Builds X509Certificate objects from a stream, a byte array, a string or a file path. The
 * byte-array overload checks for a PEM header: if it is there, the text between the BEGIN and END
 * markers is Base64-decoded and handed to the stream overload; otherwise the bytes are parsed
 * directly by an X.509 CertificateFactory. The string overload forwards its bytes to the
 * byte-array overload, and the file overload opens the path and uses the stream overload. Failures
 * are logged with their stack trace and rethrown.
 */
package com.lordara.inisafenet.util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class x509CertificateInfo {

    /**
     * Marks that decide whether byte input is PEM and bound the Base64 body cut out of it.
     */
    public static final String PEM_BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----";
    public static final String PEM_END_CERTIFICATE = "-----END CERTIFICATE-----";

    private static LogUtil logger = new LogUtil();

    /**
     * 입력스트림에 저장된 데이터로부터 X509 Certificate 객체를 생성하여 반환한다.

     * @param is 입력스트림(binary certificate class만 가능)
     * @return X509 Certificate 객체
     * @throws Exception
     */
    public static X509Certificate loadCertificate
            (InputStream is) throws
            Exception {
        X509Certificate cert = null;
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(is);
        }
        catch (CertificateException ce) {
            logger.error("X509형식의 인증서로 변환 중 오류가 발생했습니다");
            LogUtil.writeStackTrace(ce);
            // The new exception carries only the original's text in its message, not the original
            // as its cause.
            throw new CertificateException("CertificateException : " + ce.toString());
        }
        return cert;
    }

    public static X509Certificate loadCertificate(String base64CertData) throws Exception{
    	// The bytes come from the platform default charset, and the byte-array overload then
    	// accepts either PEM text or binary data.
    	return loadCertificate(base64CertData.getBytes());
    }

    /**
     * 바이너리 인증서 데이터로부터 X509 Certificate 객체를 생성하여 반환한다.

     * @param certData binary / pem 형식의 인증서 Data
     * @return X509 Certificate 객체
     * @throws Exception
     */
    public static X509Certificate loadCertificate(byte[] certData) throws
            Exception {
        X509Certificate cert = null;
        // This string is used only to test for and slice PEM text; binary input keeps its original
        // certData for the else branch.
        String certDataStr = new String(certData);
        // The header must be at the very start, so leading whitespace sends PEM text down the
        // binary branch.
        if (certDataStr.startsWith(PEM_BEGIN_CERTIFICATE)) { // check PEM String
            // If the END marker is absent, indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException, which the handler below does not catch.
            certDataStr = certDataStr.substring(PEM_BEGIN_CERTIFICATE.length(), certDataStr.indexOf(PEM_END_CERTIFICATE));
            try {
                certData = Base64Util.decode(certDataStr.getBytes());
                cert = loadCertificate(new ByteArrayInputStream(certData));
            }
            catch (IOException e) {
                // Only IOException is caught here, so a CertificateException from the stream
                // overload passes through unwrapped.
                logger.error("바이너리 인증서 값을 Base64 인코딩 중 오류가 발생했습니다. certData=[" + Hex.
                              dumpHex(certData) + "]");
                LogUtil.writeStackTrace(e);
                throw new IOException("IOException : " + e);
            }
        }
        else {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(certData);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                cert = (X509Certificate) cf.generateCertificate(bais);
            } catch (Exception e) {
                logger.error("X509형식의 인증서로 변환 중 오류가 발생했습니다. "
                              + "certData=[" + Hex.dumpHex(certData) + "]");
                LogUtil.writeStackTrace(e);
                // Any failure, parse errors included, is wrapped as the cause of a plain
                // Exception.
                throw new Exception(e);
            }
        }

        return cert;
    }

    /**
     * X509 Certificate 객체를 파일로부터 생성하여 반환한다.

     * @param certPath 인증서 파일 경로
     * @return X509 Certificate 객체
     * @throws Exception
     */
    public static X509Certificate loadCertificateFromFile
            (String certPath) throws
            Exception {
        X509Certificate cert = null;
        // Rejected before a FileInputStream is created.
        if (certPath == null) {
            throw new Exception("certPath is null");
        }
        try {
            cert = loadCertificate(new FileInputStream(certPath));
        }
        catch (FileNotFoundException fe) {
            logger.error("인증서 파일이 존재하지 않습니다." + "certPath=[" + certPath +
                          "]");
            LogUtil.writeStackTrace(fe);
            throw new Exception(fe);
        }
        catch (Exception e) {
            logger.error("X509형식의 인증서로 변환 중 오류가 발생했습니다. ");
            LogUtil.writeStackTrace(e);
            throw new Exception(e);

        }
        return cert;
    }
}
