/*
 * Plays, stops and frees game sound effects and music by short name. Each file is loaded through
 * libGDX on first use and cached in one of two maps, keyed by the file's full path: the folder
 * prefix plus the name. Every loaded clip is wrapped in an inner class that reads the static
 * volume shared by all instances. Music gets that volume on each play and on setVolume, while
 * sound effects multiply it into their own level each time they play. Disposing a wrapper also
 * removes its map entry, so a later play loads the file again.
 */
package com.ypy.zwdz_js;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 媒体管理者，根据资源名称播放音效或音乐，未加载的资源会在播放时加载
 *
 * */
public class MediaManager{
	/**
	 * Loaded music wrappers keyed by GameData.PATH_MUSIC plus the name; an entry leaves the map
	 * when its wrapper is disposed.
	 */
	private HashMap<String, DxMusic> musicMap;
	/**
	 * Same scheme for sound effects, keyed under GameData.PATH_SFX.
	 */
	private HashMap<String, DxSound> soundMap;
	/**
	 * Static, so one level applies to every MediaManager and every clip; 1.0 is full volume.
	 */
	private static float volume=1.0f;//设置音量
	
	public MediaManager() {
		musicMap = new HashMap<String, DxMusic>();
		soundMap = new HashMap<String, DxSound>();
		
	}

	/**
	 * 播放音效
	 * 
	 * @param path
	 *            音效的名称
	 * @return 音效对象
	 */
	public Sound playSound(String path) {
		// A miss means the effect was never loaded or was disposed, so it is loaded now and cached
		// for later calls.
		Sound sound =  soundMap.get(GameData.PATH_SFX + path);
		if(sound==null){
			sound = newSound(path);
		}
		// DxSound multiplies its own level by the shared volume, so a volume of 0.5 plays at 0.5.
		sound.play();
		return sound;
	}
	/**
	 * Only stops an effect already in the cache; for a name never played it returns null and loads
	 * nothing.
	 */
	public Sound stopSound(String path){
		Sound sound =  soundMap.get(GameData.PATH_SFX + path);
		if(sound!=null){
			sound.stop();
		}
		return sound;
	}

	/**
	 * 播放音乐
	 * 
	 * @param path
	 *            音乐的名称
	 * @return 音乐对象
	 */
	public Music playMusic(String path,boolean isLooping) {
		Music music = musicMap.get(GameData.PATH_MUSIC + path);
		if(music==null){
			music= newMusic(path);
		}
		// The shared level and looping flag are applied on every call, so a cached track picks up
		// changes made while it was stopped.
		music.setVolume(volume);
		music.setLooping(isLooping);
		music.play();
		return music;
	}
	/**
	 * 停止播放音乐
	 * @param path
	 * @return
	 */
	public Music stopMusic(String path){
		// Like stopSound, this returns null without loading when the track is not cached.
		Music music = musicMap.get(GameData.PATH_MUSIC + path);
		System.out.println("size="+musicMap.size());
		System.out.println(GameData.PATH_MUSIC + path);
		System.out.println(music);
		
			if(music!=null){
				music.stop();
			}
		return music;
	}
	public Music pauseMusic(String path){
		// Paused music keeps its position, so a later playMusic with the same name resumes from
		// there rather than restarting.
		Music music = musicMap.get(GameData.PATH_MUSIC + path);
		if(music!=null){
			music.pause();
		}
		return music;
	}
	/**
	 * 添加音效
	 * 
	 * @param path
	 *            音效名称
	 * @return 添加后的音效
	 */
	public Sound newSound(String path) {
		// This overload only adds the effects folder; the private one does the caching, so calling
		// it for a loaded name returns the cached wrapper instead of loading again.
		return newSound(Gdx.files.internal(GameData.PATH_SFX + path));
	}

	private Sound newSound(FileHandle file) {
		DxSound sound=soundMap.get(file.path());
		if(sound==null){
			// The raw libGDX sound is wrapped so that its playback is scaled by the shared volume
			// and disposing it also removes this entry.
			sound=new DxSound(Gdx.audio.newSound(file), file.path());
			soundMap.put(file.path(), sound);
		}
		return sound;
	}
	/**
	 * 添加音乐
	 * 
	 * @param path
	 *            音乐的名称
	 * @return 添加后的音乐
	 */
	public Music newMusic(String path) {
		return newMusic(Gdx.files.internal(GameData.PATH_MUSIC + path));
	}

	private Music newMusic(FileHandle file) {
		DxMusic music=musicMap.get(file.path());
		if(music==null){
			// Wrapping keeps the shared volume applied on every play and lets dispose drop this
			// entry.
			music=new DxMusic(Gdx.audio.newMusic(file), file.path());
			musicMap.put(file.path(), music);
		}
		return music;
	}
	/**
	 * 释放资源
	 * @param path
	 *            资源名称
	 * */
	public void dispose(String path) {
		// Both maps are checked, so a name used for both a track and an effect frees both; each
		// wrapper's dispose removes its own entry.
		if(musicMap.containsKey(GameData.PATH_MUSIC+path)){
			musicMap.get(GameData.PATH_MUSIC+path).dispose();
		}
		if(soundMap.containsKey(GameData.PATH_SFX+path)){
			soundMap.get(GameData.PATH_SFX+path).dispose();
		}
	}
	public void dispose() {
		// A copy is walked, since each dispose also removes its entry from the map.
		Iterator<Map.Entry<String, DxSound>> it=new HashMap<String, DxSound>(soundMap).entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, DxSound> entry=it.next();
			entry.getValue().dispose();
		}
		soundMap.clear();
		Iterator<Map.Entry<String, DxMusic>> it1=new HashMap<String, DxMusic>(musicMap).entrySet().iterator();
		while(it1.hasNext()){
			Map.Entry<String, DxMusic> entry=it1.next();
			entry.getValue().dispose();
		}
		musicMap.clear();
		
	}

	/**
	 * Only loaded music is updated here; sound effects need no update because each play multiplies
	 * by the new static value. Example: 0.5 here makes a playing track drop to 0.5 at once, and an
	 * effect later played at 0.8 sounds at 0.4.
	 */
	public void setVolume(float volume) {
		MediaManager.volume = volume;
		Iterator<Map.Entry<String, DxMusic>> it1=musicMap.entrySet().iterator();
		while(it1.hasNext()){
			Map.Entry<String, DxMusic> entry=it1.next();
			entry.getValue().setVolume(volume);
		}
		
	}

	public float getVolume() {
		return volume;
	}

	private class DxMusic implements Music{
		private Music mMusic;
		private String mPath;
		
		public DxMusic(Music music ,String path) {
			mMusic=music;
			System.out.println("1111111111111======"+path);
			mPath=path;
		}
		@Override
		public void play() {
			// The shared level is reapplied before each start, so a track whose volume was set
			// directly is reset to it.
			mMusic.setVolume(MediaManager.volume);
			mMusic.play();
		}

		@Override
		public void pause() {
			mMusic.pause();
		}

		@Override
		public void stop() {
			mMusic.stop();
		}

		@Override
		public boolean isPlaying() {
			return mMusic.isPlaying();
		}

		@Override
		public void setLooping(boolean isLooping) {
			mMusic.setLooping(isLooping);
		}

		@Override
		public boolean isLooping() {
			return mMusic.isLooping();
		}

		@Override
		public void setVolume(float volume) {
			// Sets the raw level without the shared factor; the next play overwrites it with the
			// shared volume.
			mMusic.setVolume(volume);
		}

		@Override
		public float getVolume() {
			return mMusic.getVolume();
		}

		@Override
		public void setPan(float pan, float volume) {
			mMusic.setPan(pan, volume);
		}

		@Override
		public float getPosition() {
			return mMusic.getPosition();
		}

		@Override
		public void setOnCompletionListener(OnCompletionListener listener) {
			mMusic.setOnCompletionListener(listener);
		}

		@Override
		public void dispose() {
			mMusic.dispose();
			// Removes this wrapper's key so the manager never hands back a disposed clip; this is
			// why dispose() walks a copy of the map.
			if(MediaManager.this.musicMap.containsKey(mPath)){
				MediaManager.this.musicMap.remove(mPath);
			}
		}
		
	}
	private class DxSound implements Sound{
		private Sound mSound;
		private String mPath;
		/**
		 * Per-effect level from the last play(float), 1 by default; the shared volume is
		 * multiplied in at play time, not stored here.
		 */
		private float mVolume;
		
		public DxSound(Sound sound, String path) {
			mSound=sound;
			mPath=path;
			mVolume=1f;
		}

		@Override
		public long play() {
			return play(mVolume);
		}

		@Override
		public long play(float volume) {
			// Stored so that later play() and loop() calls reuse it. Example: play(0.8) with a
			// shared volume of 0.5 plays at 0.4, and a later play() again uses 0.8 times the
			// shared level at that moment.
			mVolume=volume;
			return mSound.play(mVolume*MediaManager.volume);
		}

		@Override
		public void stop() {
			mSound.stop();
		}

		@Override
		public void pause() {
			mSound.pause();
		}

		@Override
		public void resume() {
			mSound.resume();
		}

		@Override
		public void pause(long soundId) {
			mSound.pause(soundId);
		}

		@Override
		public void resume(long soundId) {
			mSound.resume(soundId);
		}

		@Override
		public void dispose() {
			mSound.dispose();
			if(MediaManager.this.soundMap.containsKey(mPath)){
				MediaManager.this.soundMap.remove(mPath);
			}
		}

		@Override
		public long loop() {
			// Uses the level kept from the last play(float) without changing it.
			return mSound.loop(mVolume*MediaManager.volume);
		}

		@Override
		public long loop(float volume) {
			// Like play, loop multiplies the volume by the shared level.
			return mSound.loop(volume*MediaManager.volume);
		}

		@Override
		public void stop(long soundId) {
			mSound.stop(soundId);
		}

		@Override
		public void setLooping(long soundId, boolean looping) {
			mSound.setLooping(soundId, looping);
		}

		@Override
		public void setPitch(long soundId, float pitch) {
			mSound.setPitch(soundId, pitch);
		}

		@Override
		public void setVolume(long soundId, float volume) {
			// Passes the level through unscaled, unlike play and loop.
			mSound.setVolume(soundId, volume);
		}

		@Override
		public void setPan(long soundId, float pan, float volume) {
			mSound.setPan(soundId, pan, volume);
		}

		@Override
		public long play(float volume, float pitch, float pan) {
			return 0;
		}

		@Override
		public long loop(float volume, float pitch, float pan) {
			return 0;
		}

		@Override
		public void setPriority(long soundId, int priority) {
			
		}
		
	}
}
