// Stand-in: retrofit2.adapter.rxjava.RxJavaCallAdapterFactory under its obfuscated name f.a.a.j; hands g.l calls on to it.
package f.a.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import g.l;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

public final class j extends CallAdapter.Factory {
    final RxJavaCallAdapterFactory factory = RxJavaCallAdapterFactory.create();

    public static j a() {
        return new j();
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != l.class) {
            return null;
        }
        Type item = getParameterUpperBound(0, (ParameterizedType) returnType);
        ParameterizedType observableType = new ParameterizedType() {
            public Type[] getActualTypeArguments() {
                return new Type[]{item};
            }

            public Type getRawType() {
                return Observable.class;
            }

            public Type getOwnerType() {
                return null;
            }
        };
        CallAdapter<Object, Observable<Object>> real =
                (CallAdapter<Object, Observable<Object>>) factory.get(observableType, annotations, retrofit);
        return new CallAdapter<Object, l<Object>>() {
            public Type responseType() {
                return real.responseType();
            }

            public l<Object> adapt(Call<Object> call) {
                return new l<>(real.adapt(call));
            }
        };
    }
}
