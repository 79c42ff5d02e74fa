package ru.selvilin;

import static org.junit.Assume.assumeNoException;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.BeforeClass;
import org.mockito.Mockito;

/**
 * Starts one headless libGDX application for the tests, with a mocked GL20 so that textures,
 * shaders and frame buffers can be made. libGDX 1.5.5 ships natives for x86 and x86_64 only:
 * where they cannot load, the tests that extend this class are skipped.
 */
public abstract class GdxTestBase
{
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
        application = new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = Mockito.mock(GL20.class);
    }
}
