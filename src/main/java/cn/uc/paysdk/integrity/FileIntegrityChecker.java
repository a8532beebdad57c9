/*
 * Checks a module file against SHA-256 digests kept per module name in ModuleChecksumStore. The
 * file is split at len minus BLOCK_SIZE into a prefix and a 5 KB tail, and each part is hashed and
 * compared with its stored value. The prefix is checked first, and a mismatch returns false before
 * the tail is read. When the check is forced, or when no digest is stored yet, the fresh digest is
 * saved and counts as a match.
 */
package cn.uc.paysdk.integrity;

import android.text.TextUtils;

import cn.uc.paysdk.store.ModuleChecksumStore;
import cn.uc.paysdk.common.security.SecurityUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 保护模块内容完整性，防篡改
 * 采用的方法：
 * 计算文件尾部size（目前5Kb）之前全部内容的SHA-256，以及尾部size大小内容的SHA-256，如果两者分别与原先记录下来的值一致，则认为文件是完整的
 */
public class FileIntegrityChecker {
	// 文件尾部5Kb字节单独计算SHA-256值，其之前的内容整体计算SHA-256值
	private static final int BLOCK_SIZE = 5 * 1024;


	// 返回true表示模块安全，非线程安全的
	public static boolean verifyModuleFile(String filePath, String moduleName, boolean isForceOverride) {
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(filePath, "r");
			long len = rf.length();
			if (len < BLOCK_SIZE) {// 文件至少大小应该至少5k
				return false;
			}
			// Example: a 12,288-byte file gives a start of 7,168, so the prefix hash is passed
			// offsets 0 and 7,168 and the tail hash 7,168 and 12,288.
			long start = len - BLOCK_SIZE;
			if (start < 0) {
				return false;
			}
			byte[] firstBuffer = new byte[BLOCK_SIZE];
			byte[] secondBuffer = new byte[BLOCK_SIZE];
			int read = rf.read(firstBuffer);
			if (read == -1) {
				return false;
			} else {
				String sha256 = SecurityUtil.sha256(rf, 0, start);
				if (isForceOverride) {
					ModuleChecksumStore.savePrefixChecksum(moduleName, sha256);
				} else {
					String savedSha256 = ModuleChecksumStore.loadPrefixChecksum(moduleName);
					if(TextUtils.isEmpty(savedSha256)){
						ModuleChecksumStore.savePrefixChecksum(moduleName, sha256);
					}else if(!savedSha256.equals(sha256)){
						return false;
					}
				}
			}
			
			rf.seek(start); 
			
			read = rf.read(secondBuffer);
			if (read == -1) {
				return false;
			} else {
				String sha256 = SecurityUtil.sha256(rf, start, len);
				if (isForceOverride) {
					ModuleChecksumStore.saveSuffixChecksum(moduleName, sha256);
					return true;
				} else {
					String savedSha256 = ModuleChecksumStore.loadSuffixChecksum(moduleName);
					if(TextUtils.isEmpty(savedSha256)){
						ModuleChecksumStore.saveSuffixChecksum(moduleName, sha256);
						return true;
					}
					return savedSha256.equals(sha256);
					
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (rf != null) {
				try {
					rf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
