package lib.app.common.util.crypto

import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding 加密器：密钥取 key 的前 bits/8 个字节 (不足补 0)，iv 取前 16 个字节。
 * 调用方自行 init(Cipher.ENCRYPT_MODE / DECRYPT_MODE, keySpec, ivSpec) 后 doFinal。
 */
class AesEncryptor(key: String, bits: Int, iv: String) {

    val keySpec: SecretKeySpec = SecretKeySpec(fit(key.toByteArray(StandardCharsets.UTF_8), bits / 8), "AES")

    val ivSpec: IvParameterSpec = IvParameterSpec(fit(iv.toByteArray(StandardCharsets.UTF_8), 16))

    val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    private fun fit(bytes: ByteArray, size: Int): ByteArray = bytes.copyOf(size)
}
