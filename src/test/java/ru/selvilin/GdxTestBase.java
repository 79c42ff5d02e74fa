package ru.selvilin;

import static org.junit.Assume.assumeNoException;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.nio.IntBuffer;

import org.junit.BeforeClass;
import org.mockito.stubbing.Answer;

/**
 * Starts one headless libGDX application for the tests, with a mocked GL20 that reports shaders
 * and frame buffers as complete, so that the game's textures, shaders and frame buffers can be
 * made. libGDX 1.5.5 ships natives for x86 and x86_64 only: where they cannot load, the tests that
 * extend this class are skipped.
 */
public abstract class GdxTestBase
{
    /** Set when the headless application has ended, as Gdx.app.exit() makes it do. */
    public static volatile boolean applicationEnded;
    private static HeadlessApplication application;

    @BeforeClass
    public static void StartGdx()
    {
        try
        {
            GdxNativesLoader.load();
        }
        catch (Throwable e)
        {
            assumeNoException("libGDX natives do not load on this processor", e);
        }
        if (application != null) return;
        application = new HeadlessApplication(new ApplicationAdapter()
        {
            @Override
            public void dispose()
            {
                applicationEnded = true;
            }
        });
        GL20 gl = mock(GL20.class);
        Answer<Void> status = invocation ->
        {
            ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        Gdx.gl = Gdx.gl20 = gl;
        // the headless window has no size; the game's cameras unproject against a 1280x720 one
        Graphics graphics = mock(Graphics.class, delegatesTo(Gdx.graphics));
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(720);
        Gdx.graphics = graphics;
    }
}
