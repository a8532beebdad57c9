/*
 * Keeps named key-value settings as XML files in one directory, one file per name, and caches each
 * loaded file in memory. getPreferences maps a name to name.xml, restores it from a .bak copy left
 * by an unfinished write, parses it with PreferenceXml, and returns a PreferenceFile shared
 * through a cache guarded by a class-wide lock. Reads are served from the in-memory map. Writes go
 * through an Editor whose commit applies pending changes to that map, rewrites the whole file with
 * a backup-then-write sequence, marks the entry stale so the next getPreferences rereads the disk,
 * and notifies listeners outside the lock.
 */
package com.ta.utdid2.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Each instance has its own cache map, but all instances share the static sLock, so cache lookups
 * and every commit are serialized by one lock.
 */
public class PreferenceManager {

   
    /**
     * 配置文件所在目录
     */
    private File mDirectory;
    /**
     * Guards only reads of mDirectory; the directory is assigned once in the constructor and never
     * reassigned in this class.
     */
    private final Object mLock = new Object();
    private static final Object sLock = new Object();
    /**
     * Keyed by the resolved .xml File and read or written only while holding sLock.
     */
    private HashMap<File, PreferenceFile> mCache = new HashMap();
    
    public PreferenceManager(String directory) {
        // A null or empty path throws before any field is set; any non-empty string is accepted
        // without checking that the directory exists.
        if ((directory != null) && (directory.length() > 0)) {
            this.mDirectory = new File(directory);
            return;
        }
        throw new RuntimeException("Directory can not be empty");
    }

    private File childFile(File directory, String name) {
        // Rejects names such as "a/b" so every settings file stays a direct child of the
        // directory; only the platform separator is checked.
        if (name.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException(
                    "File " + name + " contains a path separator");
        }
        return new File(directory, name);
    }

    /**
     * 获得目录
     */
    private File getDirectory() {
        synchronized (this.mLock) {
            return this.mDirectory;
        }
    }

    private File fileFor(String name)
    {
        // Example: name "cfg" in directory dir resolves to dir/cfg.xml.
        return childFile(getDirectory(), name + ".xml");
    }

    /**
     * 获得Preferences
     */
    public Preferences getPreferences(String name, int mode) {
    	//配置文件
        File file = fileFor(name);
        PreferenceFile cacheFile;
        synchronized (sLock) {
        	//从缓存中获取
        	cacheFile = mCache.get(file);
            // A fresh cached entry is returned without touching the disk; a stale one falls
            // through to be reloaded, and cacheFile stays set so that entry's values are replaced
            // instead of a new entry being created.
            if ((cacheFile != null) && (!cacheFile.isStale())) {
            	//缓存中存在且未失效
                return cacheFile;
            }
        }
        
        //备份文件
        File backupFile = backupFileOf(file);
        // A surviving .bak means writeToFile moved the last good file aside but never reached its
        // final delete, so the possibly partial main file is discarded and the backup is put back.
        if (backupFile.exists()) {
           file.delete();
           backupFile.renameTo(file);
        }
        
        // map stays null when the file is missing, unreadable or fails to parse; a null map leaves
        // a stale entry's old values in place and gives a new entry an empty map.
        HashMap map = null;
        FileInputStream fs = null;
        
        if (!file.exists() || !file.canRead()) {
        	//文件不存在，无法读取
        } else {
        	//读取配置文件到内存
        	try {
        		fs = new FileInputStream(file);
        	    map = PreferenceXml.read(fs);
        	} catch (XmlPullParserException ex) {
        		// On a parse error the file is opened and read once more into a throwaway buffer,
        		// and map stays null either way.
        		try {
        			//解析失败，重新读取一遍文件内容
            		fs = new FileInputStream(file);
           	        fs.read(new byte[fs.available()]);
        		} catch (Exception ex1) {
        			
        		} finally {
        		    if(fs != null) {
        		        try {
        		    	    fs.close();
        		        } catch(Throwable e) {
        			
        		        }
        			    
        		    }
        		}
        	} catch (Exception ex) {
        	} finally {
        		if(fs != null) {
        		    try {
        		    	fs.close();
        		    } catch(Throwable e) {
        			
        		    }
        			
        		}
        	}
        }
        
        // The lock was released during file I/O, so the cache is checked again here: if another
        // thread created the entry for this file in between, that instance is returned instead of
        // a duplicate.
        synchronized (sLock) {
        	if (cacheFile != null) {
        		//更新缓存内容
        		cacheFile.setValues(map);
            } else {
            	 cacheFile = mCache.get(file);
                 if (cacheFile == null) {
                	 cacheFile = new PreferenceFile(file, mode, map);
                     mCache.put(file, cacheFile);
                 }
            }
        }
        return cacheFile;
    }

    private static File backupFileOf(File file) {
        // Example: dir/cfg.xml backs up to dir/cfg.xml.bak.
        return new File(file.getPath() + ".bak");
    }

    /**
     * One in-memory view of a settings file; values is the copy that reads use, and it reaches the
     * disk only through an editor's commit.
     */
    private static final class PreferenceFile implements Preferences {
    	/**
    	 * 配置文件
    	 */
        private final File file;
        /**
         * 备份文件
         */
        private final File backupFile;
        
        private final int mode;
        
        private static final Object sLock = new Object();
        /**
         * 配置缓存
         */
        private Map values;
        
        /**
         * 缓存是否需要重新加载
         */
        private boolean stale = false;
        
        /**
         * Weak keys let a listener be reclaimed once nothing else refers to it; commit copies the
         * key set before notifying.
         */
        private WeakHashMap<Preferences.OnChangeListener, Object> listeners;
        
        PreferenceFile(File file, int mode, Map values) {
            this.file = file;
            this.backupFile = PreferenceManager.backupFileOf(file);
            this.mode = mode;
            // A null map from a missing or unparseable file becomes an empty HashMap, so the
            // getters never dereference null.
            this.values = (values == null ? new HashMap() : values);
            this.listeners = new WeakHashMap();
        }
        
        /**
         * 配置文件是否存在
         */
        @Override
      	public boolean isFilePresent() {  
            // Checks the disk on every call rather than cached state, so the result reflects files
            // deleted by writeToFile.
            if (file != null) {  
            	File f = new File(file.getAbsolutePath());  
                if(f.exists()) {  
                    return true; 
                }  
            }  
            return false;  
      	}  
    
        /**
         * 设置缓存是否需要重新加载
         */
        public void setStale(boolean v) {
        	synchronized (this) {
        		stale = v;
        	}
        }
        
        /**
         * 缓存是否需要重新加载
         */
        public boolean isStale() {
        	synchronized (this) {
        	    return stale;
        	}
        }
        
        /**
         * 设置配置文件内容
         */
        public void setValues(Map values) {
        	// A null map is ignored, which keeps the previous values when a reload could not read
        	// the file.
        	if(values != null) {
        		synchronized (this) {
                    this.values = values;                  
            	}
        	}
        }

        /**
         * Returns a copy of Map
         */
        @Override
        public Map<String, ?> getAll() {
        	// The new HashMap detaches the caller from later changes to the key set, but the
        	// values themselves are shared.
        	synchronized (this) {
        		return new HashMap(this.values);
        	}
        }
        
        /**
         * 获得String类型配置项
         */
        @Override
        public String getString(String key, String defValue) {
        	String v;
        	synchronized (this) {
        		//获取值，如果为空，返回默认值
        		v = (String) this.values.get(key);
                // An absent key and a stored null both yield defValue; a non-String value under
                // the key makes the cast throw ClassCastException.
                if(v != null) {
                	defValue = v;
                }
            }
            return defValue;
        }
        
        /**
         * 获得long类型配置项
         */
        @Override
        public long getLong(String key, long defValue) {
        	synchronized (this) {
                // The stored value must be a Long: a value put with putInt is an Integer and fails
                // this cast, while an absent key returns defValue.
                Long value = (Long) this.values.get(key);
                if(value != null) {
                	defValue = value;
                }
            }
        	
            return defValue;
        }
        
        /**
         * 打开文件流
         */
        private FileOutputStream createFileOutputStream(File file) {
        	FileOutputStream out = null;
            try {
                // Returns null when the file cannot be opened. On FileNotFoundException it creates
                // only the immediate parent with mkdir, which also returns false if the parent
                // already exists, and then retries once.
                out = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
            	//父文件不存在，则创建父文件
                File parent = file.getParentFile();
                if (!parent.mkdir()) {
                    return null;
                }
                //再次打开
                try {
                	out = new FileOutputStream(file);
     	        } catch(FileNotFoundException e){
     	
     	        }
            }
            return out;
        }

        /**
         * 写入配置文件
         */
        private boolean writeToFile() {
            // The current file is renamed to .bak before writing, so a failed or interrupted write
            // leaves a good copy that getPreferences restores. If a .bak already exists, it is the
            // older intact copy, so the current file is deleted and that backup is kept.
            if (file.exists()) {
                if (!backupFile.exists()) {
                    //备份
                	if(!file.renameTo(backupFile)) {
                		//备份不成功直接返回
                        return false;
                	}
                } else {
                    file.delete();
                }
            }
            
            try {
            	//写入
            	FileOutputStream fout = createFileOutputStream(file);
                // A null stream returns false with the backup left in place, so the next load
                // restores the previous content.
                if(fout != null) {
                	// Serializes the whole values map, not only the changed keys.
                	PreferenceXml.write(values, fout);
                } else {
                	return false;
                }
                
                // The backup is deleted only after the stream is closed; reaching that delete is
                // what marks the write as complete.
                fout.close();
                //删除备份文件
                backupFile.delete();
                return true;
            } catch (Exception ex) {
                //写入失败，删除文件
                if (file.exists())
                    file.delete();
            }
            // An exception deletes the partial file but keeps the backup, so a later
            // getPreferences recovers the prior content.
            return false;
        }
        
        @Override
        public Preferences.Editor edit() {
            return new EditorImpl();
        }

        /**
         * Changes are staged in pending and reach the shared values map only in commit; because
         * commit empties pending, the same editor can be used again.
         */
        public final class EditorImpl implements Preferences.Editor {
        	
            private final Map<String, Object> pending = new HashMap();
            private boolean cleared = false;
            
            /**
             * 保存
             */
            @Override
            public Preferences.Editor putString(String key, String value) {
            	synchronized (this) {
            		pending.put(key, value);
                    return this;
            	}
            }
            
            /**
             * 保存
             */
            @Override
            public Preferences.Editor putInt(String key, int value) {
            	synchronized (this) {
            		pending.put(key, value);
                    return this;
            	}
            }
            
            /**
             * 保存
             */
            @Override
            public Preferences.Editor putLong(String key, long value) {
            	synchronized (this) {
            		pending.put(key, value);
                    return this;
            	}
            }
            
            /**
             * 保存
             */
            @Override
            public Preferences.Editor putFloat(String key, float value) {
            	synchronized (this) {
            		pending.put(key, value);
                    return this;
            	}
            }
            
            /**
             * 保存
             */
            @Override
            public Preferences.Editor putBoolean(String key, boolean value) {
            	synchronized (this) {
            		pending.put(key, value);
                    return this;
            	}
            }
            
            /**
             * 删除
             */
            @Override
            public Preferences.Editor remove(String key) {
            	synchronized (this) {
            		// The editor itself is stored as a removal marker, which cannot be confused
            		// with any value a put could store, including null; commit tests for it by
            		// identity.
            		pending.put(key, this);
                    return this;
            	}
            }

            @Override
            public Preferences.Editor clear() {
            	synchronized (this) {
            		// Only sets a flag: commit empties values before applying pending, so
            		// clear().putString("a", "x") still leaves "a" set.
            		cleared = true;
            		return this;
            	}
            }
            
            @Override
            public boolean commit() {
               boolean notifyListeners = false;
               ArrayList<String> changedKeys = null;
               Set<OnChangeListener> listeners = null;
               boolean success = false;
               
              // The class-wide lock serializes commits from every file and editor with the cache
              // updates in getPreferences; the listener set is copied here so callbacks can run
              // after the lock is released.
              synchronized (PreferenceManager.sLock) {
            	  //是否通知监听器
            	  notifyListeners = PreferenceFile.this.listeners.size() > 0;
            	  //如果通知监听器，生成监听器列表
                  if (notifyListeners) {
                	  //keys
                     changedKeys = new ArrayList<>();
                     //PreferenceFile的所有监听器
                     listeners = new HashSet<>(PreferenceFile.this.listeners.keySet());
                  }
                  
                  // Lock order is PreferenceManager.sLock then this editor, so put calls on the
                  // same editor wait until the changes are applied.
                  synchronized (this) {
                	  //清除
                     if (this.cleared) {
                    	//清除缓存数据
                        PreferenceFile.this.values.clear();
                        this.cleared = false;
                     }
                     
                     //更新配置
                     for (Map.Entry<String, Object> e : pending.entrySet()) {
                    	String key = e.getKey();
                        Object value = e.getValue();
                        if (value == this) {
                        	//清除
                        	PreferenceFile.this.values.remove(key);
                        } else {
                        	//覆盖
                        	PreferenceFile.this.values.put(key, value);
                        }
                        //记录需要通知的key
                        if (notifyListeners) {
                            // Keys are recorded in pending's iteration order; keys dropped by
                            // clear are not reported.
                            changedKeys.add(key);
                        }
                     }

                     // Emptying pending lets the editor commit again without reapplying old
                     // changes. The in-memory values keep these changes even if the writeToFile
                     // below fails, and the entry is marked stale only when the write succeeds.
                     pending.clear();
                  }
                  
                 //写入文件
                 success = writeToFile();
                 //写入成功后标记缓存需要重新加载
                 if (success)
                     setStale(true);
               }
              //通知监听器
              if (notifyListeners)
                 for (int i = changedKeys.size() - 1; i >= 0; i--) {
                        // Keys are walked from last recorded to first, and each listener is called
                        // once per changed key with no lock held, so a listener may itself read or
                        // commit.
                        String key = changedKeys.get(i);
                        Iterator<OnChangeListener> iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            OnChangeListener listener = iterator.next();
                            if (listener != null) {
                            	//提交事件
                            	listener.onChange(PreferenceFile.this, key);
                            }
                        }
                }
                // True only when the file was written; false still means the in-memory map was
                // changed.
                return success;
            }
        }
    }
}
