/*
 * Keeps one shared clock from which callers derive animation timing. Each tick() advances a tick
 * counter and two scaled second counters unless paused, and both tick() and onRenderTick()
 * resample wall-clock time. Every such call then copies the counters into four TimeOutput
 * snapshots, each wrapped and scaled differently. Readers take a snapshot and derive cyclic, sine,
 * cosine or pulse values from its seconds, while the shader-time helpers choose the wall-clock or
 * tick-based snapshot by the useRealTime flag.
 */
package com.calrevik.shizuku.util.tooltip;

public class TimeSystem {
    /**
     * Created on the first getInstance call and returned to every caller afterwards.
     */
    private static TimeSystem instance;
    
    private long totalTicks = 0;
    private float totalSeconds = 0.0f;
    /**
     * Grows by a fixed 0.05 per unpaused tick times the scale, independent of tickRate, and wraps
     * at MAX_FLOAT_CYCLE.
     */
    private float smoothTime = 0.0f;
    /**
     * Wall-clock origin for realTimeSeconds; it moves to the current time when real time wraps or
     * on reset.
     */
    private long startTimeMillis = System.currentTimeMillis();
    private float realTimeSeconds = 0.0f;
    
    private float tickRate = 20.0f;
    private float timeScale = 1.0f;
    private boolean isPaused = false;
    private boolean useRealTime = true;
    
    private static final float MAX_FLOAT_CYCLE = 3600.0f;
    private static final float MAX_SHADER_TIME = 86400.0f;
    /**
     * 72000 ticks equals 3600 seconds at the default 20 ticks per second.
     */
    private static final long MAX_TICK_CYCLE = 72000L;
    
    private final TimeOutput gameTime = new TimeOutput();
    private final TimeOutput shaderTime = new TimeOutput();
    private final TimeOutput animationTime = new TimeOutput();
    private final TimeOutput realTime = new TimeOutput();
    
    private TimeSystem() {}
    
    public static TimeSystem getInstance() {
        if (instance == null) {
            instance = new TimeSystem();
        }
        return instance;
    }
    
    /**
     * At the default rate and a scale of 1, each call adds 0.05 to totalSeconds; while paused,
     * only real time and the snapshots refresh.
     */
    public void tick() {
        updateRealTime();
        
        if (!isPaused) {
            // The tick count grows by one even when timeScale is 0.
            totalTicks++;
            totalSeconds += (1.0f / tickRate) * timeScale;
            smoothTime += 0.05f * timeScale;
            
            preventOverflow();
        }
        
        updateOutputs();
    }
    
    /**
     * Refreshes the snapshots between ticks without advancing any counter.
     */
    public void onRenderTick() {
        updateRealTime();
        updateOutputs();
    }
    
    private void updateRealTime() {
        // When useRealTime is off, realTimeSeconds keeps its last value.
        if (useRealTime) {
            long currentTimeMillis = System.currentTimeMillis();
            // The scale multiplies the whole elapsed span, so 10 s elapsed at scale 2 reads as 20
            // s, and a scale change rescales past time as well.
            realTimeSeconds = (currentTimeMillis - startTimeMillis) / 1000.0f * timeScale;
            
            // Once a day of scaled time has accrued, the origin moves to now and counting restarts
            // at zero.
            if (realTimeSeconds >= MAX_SHADER_TIME) {
                startTimeMillis = currentTimeMillis;
                realTimeSeconds = 0.0f;
            }
        }
    }
    
    /**
     * Wraps each counter at its own cycle length and keeps the remainder, e.g. 72001 ticks becomes
     * 1; totalSeconds may still exceed MAX_FLOAT_CYCLE, which updateOutputs wraps separately.
     */
    private void preventOverflow() {
        if (totalTicks >= MAX_TICK_CYCLE) {
            totalTicks = totalTicks % MAX_TICK_CYCLE;
        }
        
        if (totalSeconds >= MAX_SHADER_TIME) {
            totalSeconds = totalSeconds % MAX_SHADER_TIME;
        }
        
        if (smoothTime >= MAX_FLOAT_CYCLE) {
            smoothTime = smoothTime % MAX_FLOAT_CYCLE;
        }
    }
    
    private void updateOutputs() {
        gameTime.update(totalTicks, totalSeconds, totalSeconds);
        
        // Example: totalSeconds of 3700 gives shaderSeconds of 100 and a smooth delta of 10.
        float shaderSeconds = totalSeconds % MAX_FLOAT_CYCLE;
        shaderTime.update(totalTicks, shaderSeconds, shaderSeconds * 0.1f);
        
        float animSeconds = smoothTime % MAX_FLOAT_CYCLE;
        // The animation snapshot follows smoothTime rather than totalSeconds, so tickRate does not
        // affect it.
        animationTime.update(totalTicks, animSeconds, animSeconds * 0.01f);
        
        float realSeconds = realTimeSeconds % MAX_FLOAT_CYCLE;
        realTime.update(totalTicks, realSeconds, realSeconds * 0.1f);
    }
    
    public TimeOutput getGameTime() {
        return gameTime;
    }
    
    public TimeOutput getShaderTime() {
        return shaderTime;
    }
    
    public TimeOutput getAnimationTime() {
        return animationTime;
    }
    
    public TimeOutput getRealTime() {
        return realTime;
    }
    
    /**
     * Uses the wall-clock snapshot when useRealTime is set, otherwise the tick-based shader
     * snapshot; 40 s yields 2.0.
     */
    public float getShaderTimeValue() {
        TimeOutput timeSource = useRealTime ? realTime : shaderTime;
        return timeSource.getSeconds() / 20.0f;
    }
    
    public float getFastShaderTime() {
        TimeOutput timeSource = useRealTime ? realTime : shaderTime;
        return timeSource.getSeconds() * 2.0f;
    }
    
    public float getSlowShaderTime() {
        TimeOutput timeSource = useRealTime ? realTime : shaderTime;
        return timeSource.getSeconds() * 0.5f;
    }
    
    public float getBreathingTime(float intensity) {
        TimeOutput timeSource = useRealTime ? realTime : shaderTime;
        // Four-second pulse centred on 1; an intensity of 0.2 swings between 0.8 and 1.2, reaching
        // 1.2 one second into each cycle.
        return timeSource.getPulseTime(4.0f, 1.0f - intensity, 1.0f + intensity);
    }
    
    public void setTimeScale(float scale) {
        // Negative scales clamp to 0, which stops every second counter from advancing.
        this.timeScale = Math.max(0.0f, scale);
    }
    
    public float getTimeScale() {
        return timeScale;
    }
    
    public void setPaused(boolean paused) {
        this.isPaused = paused;
    }
    
    public boolean isPaused() {
        return isPaused;
    }
    
    public void setUseRealTime(boolean useRealTime) {
        this.useRealTime = useRealTime;
    }
    
    public boolean isUsingRealTime() {
        return useRealTime;
    }
    
    /**
     * Restores the counters and the wall-clock origin but keeps scale, pause state, tick rate and
     * the real-time flag.
     */
    public void reset() {
        totalTicks = 0;
        totalSeconds = 0.0f;
        smoothTime = 0.0f;
        startTimeMillis = System.currentTimeMillis();
        realTimeSeconds = 0.0f;
        updateOutputs();
    }
    
    public void setTickRate(float rate) {
        // Clamped to at least 1 so the division in tick stays positive and finite.
        this.tickRate = Math.max(1.0f, rate);
    }
    
    /**
     * Read-only snapshot of one time view; only the enclosing class can call update.
     */
    public static class TimeOutput {
        private long ticks;
        private float seconds;
        private float normalizedTime;
        private float smoothDelta;

        private void update(long ticks, float seconds, float smoothDelta) {
            this.ticks = ticks;
            this.seconds = seconds;
            // Fraction of the current minute, e.g. 75 s gives 0.25.
            this.normalizedTime = (seconds % 60.0f) / 60.0f;
            this.smoothDelta = smoothDelta;
        }

        public float getNormalizedTime() {
            return normalizedTime;
        }
        
        public long getTicks() {
            return ticks;
        }
        
        public float getSeconds() {
            return seconds;
        }
        
        public float getMilliseconds() {
            return seconds * 1000.0f;
        }
        
        public float getInterpolatedSeconds(float partialTicks) {
            // Converts partial ticks at a fixed 20 per second regardless of tickRate; partialTicks
            // of 0.5 adds 0.025 s.
            return seconds + (partialTicks / 20.0f);
        }
        
        public float getInterpolatedCyclicTime(float period, float partialTicks) {
            float interpolatedSeconds = getInterpolatedSeconds(partialTicks);
            // The result lies in [0, 1) for a positive period and non-negative seconds; a period
            // of 0 yields NaN.
            return (interpolatedSeconds % period) / period;
        }
        
        public float getInterpolatedSineTime(float period, float partialTicks) {
            float cyclicTime = getInterpolatedCyclicTime(period, partialTicks);
            return (float) Math.sin(cyclicTime * Math.PI * 2.0);
        }
        
        public float getInterpolatedCosineTime(float period, float partialTicks) {
            float cyclicTime = getInterpolatedCyclicTime(period, partialTicks);
            return (float) Math.cos(cyclicTime * Math.PI * 2.0);
        }
        
        public float getInterpolatedPulseTime(float period, float minValue, float maxValue, float partialTicks) {
            float cyclicTime = getInterpolatedCyclicTime(period, partialTicks);
            // Maps the sine from [-1, 1] to [0, 1], so the value starts at the midpoint of min and
            // max and peaks a quarter period in.
            float sine = (float) Math.sin(cyclicTime * Math.PI * 2.0) * 0.5f + 0.5f;
            return minValue + sine * (maxValue - minValue);
        }

        public float getCyclicTime(float period) {
            // Same as the interpolated form, but without the partial-tick offset.
            return (seconds % period) / period;
        }
        
        public float getSineTime(float period) {
            return (float) Math.sin((seconds % period) / period * Math.PI * 2.0);
        }
        
        public float getCosineTime(float period) {
            return (float) Math.cos((seconds % period) / period * Math.PI * 2.0);
        }
        public float getSmoothDelta() {
            return smoothDelta;
        }
        public float getPulseTime(float period, float minValue, float maxValue) {
            float normalized = getCyclicTime(period);
            float sine = (float) Math.sin(normalized * Math.PI * 2.0) * 0.5f + 0.5f;
            return minValue + sine * (maxValue - minValue);
        }
    }
}
