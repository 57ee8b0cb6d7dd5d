/*
 * Sets up libGDX's static Gdx fields once per JVM and builds a real Collect on top of them, then
 * advances it by rendering whole frames at 60 per simulated second. The static width, height and
 * delta are read at call time by the mocked Graphics, so a test changes the window or frame time
 * just by assigning them. The constructor resets these values, the sound record and the random
 * seed, so every instance starts from the same state. Tests send input events straight to the
 * static input field, and field() lets them read any private field of the game.
 */
package at.pelvevan.collect;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import at.pelvevan.collect.shoot.ShootWorldActors;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Runs the real Collect, frame by frame, on libGDX's headless files and natives. Only the window,
 * the GL renderer, the audio device and the input are stand-ins: a Mockito GL20 that reports its
 * shaders compiled and linked, a window of width x height, sounds that record their plays, and an
 * input that keeps the processor the game installs.
 */
public class HeadlessGame {
    public static int width = 1280;
    public static int height = 720;
    /**
     * Only this value reaches the game as its frame time; run counts frames on its own, whatever
     * delta holds.
     */
    public static float delta = 1 / 60f;
    public static GL20 gl;
    public static InputProcessor input;
    /**
     * Keyed by sound file name and shared by every instance; the constructor clears it.
     */
    private static final Map<String, Sound> sounds = new HashMap<String, Sound>();

    public static void installGdx() {
        // A non-null gl marks the setup as done. Later calls keep the first set of mocks, so one
        // JVM holds a single Gdx setup across tests.
        if (gl != null) {
            return;
        }
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.app = mock(Application.class);

        Graphics graphics = mock(Graphics.class);
        // thenAnswer reads the static field on every call, so later assignments take effect
        // without a new mock.
        when(graphics.getWidth()).thenAnswer(i -> width);
        when(graphics.getHeight()).thenAnswer(i -> height);
        when(graphics.getBackBufferWidth()).thenAnswer(i -> width);
        when(graphics.getBackBufferHeight()).thenAnswer(i -> height);
        when(graphics.getDeltaTime()).thenAnswer(i -> delta);
        Gdx.graphics = graphics;

        gl = mock(GL20.class);
        // Returns non-zero handles so that shader and buffer creation in libGDX sees valid
        // objects.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        // Writes 1 into the status buffer for compile and link queries, so every shader program
        // reports success.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;

        Audio audio = mock(Audio.class);
        // computeIfAbsent returns the same Sound for a file name each time, so plays() counts
        // across repeated loads.
        when(audio.newSound(any())).thenAnswer(i -> sounds.computeIfAbsent(((FileHandle) i.getArgument(0)).name(), n -> mock(Sound.class)));
        Gdx.audio = audio;

        Gdx.input = mock(Input.class);
        // Keeps the processor the game installs so that tests can deliver input events to it.
        doAnswer(i -> input = i.getArgument(0)).when(Gdx.input).setInputProcessor(any());
    }

    public final Collect collect = new Collect();

    public HeadlessGame() {
        installGdx();
        // A fixed seed makes random game choices repeat from run to run.
        MathUtils.random.setSeed(7);
        sounds.clear();
        width = 1280;
        height = 720;
        delta = 1 / 60f;
        // Calls create and then resize, in the order a libGDX backend uses.
        collect.create();
        collect.resize(width, height);
    }

    public void run(float seconds) {
        // Rounds seconds to frames: 1/60 gives 1, 0.25 gives 15 and 0.3 gives 18.
        for (int frame = 0; frame < Math.round(seconds * 60); ++frame) {
            collect.render();
        }
    }

    public void hold(int keycode, float seconds) {
        input.keyDown(keycode);
        run(seconds);
        // The key is released only after all the frames, so it counts as held for each of them.
        input.keyUp(keycode);
    }

    public void press(int keycode) {
        hold(keycode, 1 / 60f);
    }

    public int plays(String sound_file) {
        Sound sound = sounds.get(sound_file);
        // Counts every call named play, whatever its arguments. A file that was never loaded
        // counts as 0.
        return sound == null ? 0 : (int) mockingDetails(sound).getInvocations().stream().filter(i -> i.getMethod().getName().equals("play")).count();
    }

    public ShootWorldActors shootActors() {
        return field(field(collect, "shoot_world_screen"), "actors");
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
